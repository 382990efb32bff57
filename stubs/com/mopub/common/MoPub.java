// Stand-in for MoPub's SDK entry point MoPub (com.mopub.common), which is not served as a jar. It
// starts the stand-in ad network and keeps its consent manager.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * The stand-in network serves its ads at once and holds no activity of its own, so the lifecycle
 * hooks have nothing to pause, resume or release.
 */
public class MoPub {
    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener listener) {
        personalInfoManager = new PersonalInfoManager();
    }

    /**
     * Null until initializeSdk() has run.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
