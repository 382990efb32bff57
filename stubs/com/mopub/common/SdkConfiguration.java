// Stand-in for MoPub's SdkConfiguration (com.mopub.common), which is not served as a jar. The
// stand-in network reads nothing from it, so it keeps nothing, not even the ad unit.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
