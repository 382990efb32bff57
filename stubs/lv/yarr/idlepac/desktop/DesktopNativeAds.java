// Stand-in for the ad network (NativeAds; AndroidAdsManager with MoPub on Android) on the desktop,
// which has none. Its ads are always ready and show nothing but a log line; it sends the game the
// same events as the Android ad handlers.
package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.AdRewardedShowEvent;

/**
 * The banner and the interstitial exist only after init(false), so with no-ads bought their calls
 * log "Invalid call" and do nothing. A requested ad loads on the next frame; a shown interstitial
 * is dismissed at once and the next one loads; a shown rewarded video is watched to the end on
 * the render thread: reward, then close.
 */
public class DesktopNativeAds implements NativeAds {
    private static final String TAG = "NativeAds";

    private boolean bannerAndInterstitial;
    private boolean bannerShown;
    private boolean interstitialLoaded;

    private boolean rewardedLoaded;
    private RewardedVideoResultListener rewardedListener;

    @Override
    public void init(boolean adsFree) {
        bannerAndInterstitial = !adsFree;
        bannerShown = false;
        interstitialLoaded = false;
        if (adsFree) {
            Gdx.app.log(TAG, "No-ads bought: no banner and no interstitial");
        } else {
            loadInterstitial();
        }
    }

    @Override
    public void showBanner() {
        if (!bannerAndInterstitial) {
            Gdx.app.error(TAG, "Invalid call");
        } else if (!bannerShown) {
            bannerShown = true;
            Gdx.app.log(TAG, "Banner shown");
            sendAdEvent(AdType.BANNER, AdAction.VIEW);
        }
    }

    @Override
    public void hideBanner() {
        if (!bannerAndInterstitial) {
            Gdx.app.error(TAG, "Invalid call");
        } else if (bannerShown) {
            bannerShown = false;
            Gdx.app.log(TAG, "Banner hidden");
        }
    }

    @Override
    public void showInterstitial() {
        if (!bannerAndInterstitial) {
            Gdx.app.error(TAG, "Invalid call");
        } else if (!interstitialLoaded) {
            Gdx.app.error(TAG, "Trying to show not loaded interstitial");
        } else {
            interstitialLoaded = false;
            Gdx.app.log(TAG, "Interstitial shown and dismissed");
            sendAdEvent(AdType.INTERSTITIAL, AdAction.VIEW);
            loadInterstitial();
        }
    }

    @Override
    public boolean isInterstitialLoaded() {
        if (!bannerAndInterstitial) {
            Gdx.app.error(TAG, "Invalid call");
            return false;
        }
        return interstitialLoaded;
    }

    private void loadInterstitial() {
        sendAdEvent(AdType.INTERSTITIAL, AdAction.REQUEST);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A purchase of no-ads and a new init() may come before the load ends.
                if (bannerAndInterstitial) {
                    interstitialLoaded = true;
                    Gdx.app.log(TAG, "Interstitial loaded");
                }
            }
        });
    }

    /**
     * As on Android, a listener still set is closed before the new one takes its place.
     */
    @Override
    public void setRewardedListener(RewardedVideoResultListener listener) {
        if (rewardedListener != null) {
            Gdx.app.error(TAG, "listener already exists");
            rewardedListener.rewardVideoClosed();
        }
        rewardedListener = listener;
    }

    @Override
    public void cacheRewardedVideo() {
        sendAdEvent(AdType.REWARDED, AdAction.REQUEST);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                rewardedLoaded = true;
                Gdx.app.log(TAG, "Rewarded video loaded");
                AdRewardedLoadedEvent.dispatch();
            }
        });
    }

    /**
     * With no video loaded, the listener is closed at once. Otherwise the video starts on the next
     * frame: the next one is requested, then the listener gets the reward and the close, and is
     * cleared.
     */
    @Override
    public void showRewardedVideo() {
        if (!rewardedLoaded) {
            Gdx.app.error(TAG, "Trying to show not loaded ad");
            closeRewarded();
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                rewardedLoaded = false;
                Gdx.app.log(TAG, "Rewarded video shown");
                cacheRewardedVideo();
                AdRewardedShowEvent.dispatch();
                sendAdEvent(AdType.REWARDED, AdAction.VIEW);

                if (checkListener()) {
                    rewardedListener.rewardReceived();
                }
                closeRewarded();
            }
        });
    }

    @Override
    public boolean isRewardedLoaded() {
        return rewardedLoaded;
    }

    private void closeRewarded() {
        if (checkListener()) {
            rewardedListener.rewardVideoClosed();
            rewardedListener = null;
        }
    }

    private boolean checkListener() {
        if (rewardedListener == null) {
            Gdx.app.error(TAG, "Listener is null");
            return false;
        }
        return true;
    }

    @Override
    public void onGdprSettingChanged(boolean personalized) {
        Gdx.app.log(TAG, "Personalised ads " + (personalized ? "allowed" : "refused"));
    }

    private void sendAdEvent(AdType type, AdAction action) {
        IdlePac.getGameEvents().sendAdEvent(type, action);
    }
}
