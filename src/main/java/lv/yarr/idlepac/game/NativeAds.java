/*
 * Platform ad backend used by the game: started once with the ads-free flag, then shows banners,
 * interstitials and rewarded videos and receives consent changes.
 */
package lv.yarr.idlepac.game;

public interface NativeAds {

    void init(boolean adsFree);

    void showBanner();
    void hideBanner();

    void showInterstitial();
    boolean isInterstitialLoaded();

    /**
     * Sets callback listener for rewarded video ad.
     */
    void setRewardedListener(RewardedVideoResultListener listener);
    void cacheRewardedVideo();
    void showRewardedVideo();
    boolean isRewardedLoaded();

    void onGdprSettingChanged(boolean personalized);
}
