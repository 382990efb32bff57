/*
 * Thin wrapper that sends rewarded-video availability checks, display requests and the result
 * listener to the game's native ads object.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;

public class AdsProvider {
    public boolean isRewardVideoAvailable() {
        return IdlePac.game.nativeAds().isRewardedLoaded();
    }

    public void showRewardedVideo() {
        // Showing is skipped silently when no video is loaded.
        if(IdlePac.game.nativeAds().isRewardedLoaded()) {
            IdlePac.game.nativeAds().showRewardedVideo();
        }
    }

    public void setListener(RewardedVideoResultListener listener) {
        IdlePac.game.nativeAds().setRewardedListener(listener);
    }
}
