// Stand-in for AppLovin's SDK entry point AppLovinSdk (com.applovin.sdk), which is not served as a
// jar. AppLovin only mediates for MoPub here, and the stand-in MoPub network fills every ad itself,
// so there is nothing to start.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
