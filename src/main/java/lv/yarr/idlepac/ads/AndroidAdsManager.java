/*
 * Connects the game's NativeAds calls to the MoPub and AppLovin SDKs on Android and forwards the
 * host activity's lifecycle and GDPR consent to MoPub. The constructor starts both SDKs and builds
 * the rewarded handler at once, so rewarded video works even for players who bought no-ads. The
 * banner and interstitial handlers are built only by init, and only when no-ads is not bought,
 * inside a task posted to the UI thread. Until that task has run, and always for no-ads players,
 * the banner and interstitial calls find a null handler and log "Invalid call" instead of failing.
 * The host activity must call the lifecycle methods for MoPub to follow its state.
 */
package lv.yarr.idlepac.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.PersonalInfoManager;

import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.gdpr.GdprUtil;

public class AndroidAdsManager implements NativeAds {
    private static final String TAG = AndroidAdsManager.class.getSimpleName();

    private final Activity activity;
    private final RelativeLayout rootLayout;
    /**
     * Final and built in the constructor, so every rewarded call can use it without a null check.
     */
    private final AndroidRewardedAdHandler rewardedAdHandler;

    /**
     * Both stay null until init's UI-thread task runs with noAdsPurchased false. They stay null
     * for good when no-ads was bought.
     */
    private AndroidBannerAdHandler bannerAdHandler;
    private AndroidInterstitialAdHandler interstitialAdHandler;

    public AndroidAdsManager(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        // Both SDKs are started before any handler is built, so the handlers' ad objects are
        // created after the SDK start calls.
        AppLovinSdk.initializeSdk(activity);

        SdkConfiguration config = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build();
        MoPub.initializeSdk(activity, config, null);

        rewardedAdHandler = new AndroidRewardedAdHandler(activity);
        MoPub.onCreate(activity);
    }

    @Override
    public void init(boolean noAdsPurchased) {
        if (!noAdsPurchased) {
            // Views must be created on the UI thread, so the handlers are built in a posted task.
            // The fields are therefore set some time after init returns, and an immediate
            // showBanner can still take the null branch.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdHandler = new AndroidBannerAdHandler(activity, rootLayout);
                    bannerAdHandler.init();

                    interstitialAdHandler = new AndroidInterstitialAdHandler(activity);
                    interstitialAdHandler.init();
                }
            });
        }
    }

    public void onPause() {
        MoPub.onPause(activity);
    }

    public void onResume() {
        MoPub.onResume(activity);
    }

    @Override
    public boolean isInterstitialLoaded() {
        boolean result;

        // Before init's task has run, or for no-ads players, this reports false rather than
        // throwing. The game then sees no interstitial ready.
        if (interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
            result = false;
        } else {
            result = interstitialAdHandler.isLoaded();
        }

        return result;
    }

    @Override
    public void showInterstitial() {
        if (interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
        } else {
            interstitialAdHandler.show();
        }
    }

    @Override
    public void cacheRewardedVideo() {
        rewardedAdHandler.load();
    }

    @Override
    public boolean isRewardedLoaded() {
        return rewardedAdHandler.isLoaded();
    }

    @Override
    public void showRewardedVideo() {
        rewardedAdHandler.show();
    }

    @Override
    public void setRewardedListener(RewardedVideoResultListener rewardedListener) {
        rewardedAdHandler.setListener(rewardedListener);
    }

    @Override
    public void showBanner() {
        if (bannerAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
        } else {
            bannerAdHandler.show();
        }
    }

    @Override
    public void hideBanner() {
        if (bannerAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
        } else {
            bannerAdHandler.hide();
        }
    }

    /**
     * Only handlers that were created are destroyed. MoPub.onDestroy runs in every case.
     */
    public void onDestroy() {
        if (bannerAdHandler != null)
            bannerAdHandler.onDestroy();
        if (interstitialAdHandler != null)
            interstitialAdHandler.onDestroy();
        MoPub.onDestroy(activity);
    }

    public void onBackPressed() {
        MoPub.onBackPressed(activity);
    }

    public void onStop() {
        MoPub.onStop(activity);
    }

    public void onRestart() {
        MoPub.onRestart(activity);
    }

    public void onStart() {
        MoPub.onStart(activity);
    }

    @Override
    public void onGdprSettingChanged(boolean allowTargetAds) {
        PersonalInfoManager pim = MoPub.getPersonalInformationManager();
        // MoPub may not have this manager yet, for example before its start has finished. In that
        // case the consent change is dropped and only logged.
        if (pim == null) {
            Gdx.app.error(TAG, "PersonalInfoManager is null. Aborting consent grant/revoke.");
            return;
        }

        if (allowTargetAds)
            pim.grantConsent();
        else
            pim.revokeConsent();
    }

    public boolean isGDPRApplicable() {
        PersonalInfoManager pim = MoPub.getPersonalInformationManager();
        Boolean moPubResult = (pim != null) ? pim.gdprApplies() : null;
        // A null answer, or no PersonalInfoManager yet, means MoPub cannot decide, so GdprUtil's
        // rule decides instead.
        return (moPubResult != null) ? moPubResult : GdprUtil.isGdprApplicableIfFrameworkCantDecide();
    }
}
