/*
 * Keeps one MoPub interstitial loaded ahead of time. It requests the next ad after each dismissal
 * and retries a failed load after a delay. A loaded flag, set by the load callback and cleared
 * when the ad is shown, answers isLoaded. Loading and showing are posted to the UI thread, while
 * the SDK callbacks update the flag and send request, view and click analytics events.
 */
package lv.yarr.idlepac.ads;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

public class AndroidInterstitialAdHandler implements MoPubInterstitial.InterstitialAdListener {
    private static final String TAG = AndroidInterstitialAdHandler.class.getSimpleName();
    /**
     * Delay in seconds, the unit libGDX Timer.schedule takes.
     */
    private static final float ON_FAIL_LOAD_DELAY = 10f;

    private final Activity ctx;
    private final MoPubInterstitial interstitial;

    private final ShowRequest showRequest = new ShowRequest();
    private final LoadRequest loadRequest = new LoadRequest();

    private LoadTask loadTask;

    /**
     * False until the first load succeeds. It is set and cleared only by the SDK callbacks.
     */
    private boolean loaded;

    public AndroidInterstitialAdHandler(Activity activity) {
        ctx = activity;

        interstitial = new MoPubInterstitial(ctx, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(this);
    }

    public void init() {
        load();
    }

    private void load() {
        ctx.runOnUiThread(loadRequest);
        // A request event is sent for every attempt, including timer retries. It can be sent
        // before the posted load actually runs.
        getEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.REQUEST);
    }

    private GameEvents getEvents() {
        return IdlePac.getGameEvents();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        ctx.runOnUiThread(showRequest);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Loaded");
        loaded = true;
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Gdx.app.debug(TAG, "Failed: " + errorCode);
        // One LoadTask is reused, and the isScheduled check allows only one pending retry. For
        // example, failures at 0 s and 3 s give a single reload at 10 s.
        if (loadTask == null) loadTask = new LoadTask();
        if (!loadTask.isScheduled()) Timer.schedule(loadTask, ON_FAIL_LOAD_DELAY);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Shown");
        // Cleared when the ad shows, not when it is dismissed. isLoaded therefore stays false from
        // display until the next successful load.
        loaded = false;
        getEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.VIEW);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Clicked");
        getEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.CLICK);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Gdx.app.debug(TAG, "Dismissed");
        // The next ad is requested as soon as this one closes, so one is ready for the next show.
        load();
    }

    public void onDestroy() {
        interstitial.destroy();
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
            interstitial.show();
        }
    }

    private class LoadRequest implements Runnable {
        @Override
        public void run() {
            interstitial.load();
        }
    }
}
