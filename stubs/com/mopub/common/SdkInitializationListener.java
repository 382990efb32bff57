// Stand-in for MoPub's SdkInitializationListener (com.mopub.common), which is not served as a jar.
// The project passes none (null), so it has no members here.
package com.mopub.common;

public interface SdkInitializationListener {
}
