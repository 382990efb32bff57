/*
 * Plays rewarded videos from two MoPub ad units kept in a RewardedVideoPool. The pool supplies the
 * active unit id and whether it is loaded. Before each show the game registers a
 * RewardedVideoResultListener. That listener gets rewardReceived on completion and
 * rewardVideoClosed on close, on a playback error, or when show is called with nothing loaded, and
 * it is cleared after the close. A new load is requested as soon as a video starts, and failed
 * loads are retried once after a delay.
 */
package lv.yarr.idlepac.ads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;
import lv.yarr.idlepac.game.ads.RewardedVideoPool;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.AdRewardedShowEvent;

public class AndroidRewardedAdHandler implements MoPubRewardedVideoListener {
    private static final String TAG = AndroidRewardedAdHandler.class.getSimpleName();
    private static final float ON_FAIL_LOAD_DELAY = 10f;

    private final Activity activity;
    private final RewardedVideoPool videoPool;

    private final ShowRequest showRequest = new ShowRequest();
    private final LoadRequest loadRequest = new LoadRequest();

    private LoadTask loadTask;

    /**
     * Holds one listener per show. It is cleared by onClose, so a reward or close that arrives
     * with no listener is only logged.
     */
    private RewardedVideoResultListener listener;

    public AndroidRewardedAdHandler(Activity activity) {
        this.activity = activity;

        videoPool = new RewardedVideoPool()
                .addVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_1")
                .addVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID_2")
                .init();

        // MoPub keeps one rewarded listener for all units, so this handler receives callbacks for
        // both pool ids.
        MoPubRewardedVideos.setRewardedVideoListener(this);
    }

    public void load() {
        activity.runOnUiThread(loadRequest);
        getEvents().sendAdEvent(AdType.REWARDED, AdAction.REQUEST);
    }

    public boolean isLoaded() {
        return videoPool.isActiveVideoLoaded();
    }

    public void show() {
        // With nothing loaded, the caller is told at once that the video closed, so it does not
        // wait for a callback that will never come.
        if (!isLoaded()) {
            Gdx.app.error(TAG, "Trying to show not loaded ad");
            onClose();
        } else {
            activity.runOnUiThread(showRequest);
        }
    }

    public void setListener(RewardedVideoResultListener listener) {
        // A listener still waiting is told its video closed before it is replaced, so its caller
        // is not left waiting.
        if (this.listener != null) {
            Gdx.app.error(TAG, "listener already exists");
            this.listener.rewardVideoClosed();
        }

        this.listener = listener;
    }

    private GameEvents getEvents() {
        return IdlePac.getGameEvents();
    }

    private void onClose() {
        if (checkListener()) {
            listener.rewardVideoClosed();
            // Cleared after the close so the next setListener does not see a leftover listener and
            // log it.
            listener = null;
        }
    }

    private void onReward() {
        // The listener is kept here because the close callback still follows completion and must
        // reach the same listener.
        if (checkListener())
            listener.rewardReceived();
    }

    private boolean checkListener() {
        boolean has = true;
        if (listener == null) {
            Gdx.app.error(TAG, "Listener is null");
            has = false;
        }
        return has;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Loaded");
        videoPool.setActiveVideoLoaded(adUnitId);
        AdRewardedLoadedEvent.dispatch();
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Failed to load: " + errorCode);
        if (loadTask == null) loadTask = new LoadTask();
        // Same retry as in the interstitial handler. Only one LoadTask is ever pending, and it
        // fires 10 seconds after the first failure in a burst.
        if (!loadTask.isScheduled()) Timer.schedule(loadTask, ON_FAIL_LOAD_DELAY);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Started");
        // The pool is told about the start first. The follow-up load reads the active id only when
        // its UI-thread Runnable runs, so it uses whatever id the pool reports after this update.
        videoPool.onActiveVideoStarted();
        load();
        AdRewardedShowEvent.dispatch();
        getEvents().sendAdEvent(AdType.REWARDED, AdAction.VIEW);
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Playback error: " + errorCode);
        // The broken video is dropped and loaded again, and the game stops waiting for it.
        videoPool.resetActiveVideoLoaded();
        load();
        onClose();
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Clicked");
        getEvents().sendAdEvent(AdType.REWARDED, AdAction.CLICK);
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Gdx.app.debug(TAG, "Closed");
        onClose();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Gdx.app.debug(TAG, "Completed");
        onReward();
    }

    private class LoadTask extends Timer.Task {
        @Override
        public void run() {
            load();
        }
    }

    private class ShowRequest implements Runnable {
        @Override
        public void run() {
            // The id is read when the Runnable runs on the UI thread, not when show was called.
            MoPubRewardedVideos.showRewardedVideo(videoPool.getActiveVideoId());
        }
    }

    private class LoadRequest implements Runnable {
        @Override
        public void run() {
            MoPubRewardedVideos.loadRewardedVideo(videoPool.getActiveVideoId());
        }
    }
}
