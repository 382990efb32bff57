// Stand-in for MoPub's MoPubReward (com.mopub.common), which is not served as a jar. The game pays
// its own reward when a video completes, so the network's reward carries nothing it reads.
package com.mopub.common;

public class MoPubReward {
}
