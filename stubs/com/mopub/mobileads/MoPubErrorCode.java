// Stand-in for MoPub's MoPubErrorCode (com.mopub.mobileads), which is not served as a jar. The
// reasons the stand-in ad network gives when it cannot load or play an ad.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /** A load was asked for with no ad unit id. */
    MISSING_AD_UNIT_ID,
    /** A show was asked for an ad that is not loaded. */
    AD_NOT_LOADED
}
