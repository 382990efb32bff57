// Stand-in for MoPub's banner view MoPubView (com.mopub.mobileads), which is not served as a jar.
// A plain view of the stand-in ad network: it loads a banner and, with auto-refresh on, loads the
// next one after a while, telling its listener on the main thread as a real SDK does.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
    /** Time between two banners while auto-refresh is on. */
    private static final long REFRESH_MILLIS = 30000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable loadRequest = new Runnable() {
        @Override
        public void run() {
            deliverLoad();
        }
    };

    private String adUnitId;
    private boolean autorefreshEnabled;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        // A plain grey strip of the usual phone banner size (320 x 50 dp) stands for the ad.
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Its own 320 x 50 dp within what the parent allows, as a banner of that size measures; a plain
     * View would take all the room a WRAP_CONTENT parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.removeCallbacks(loadRequest);
        mainHandler.post(loadRequest);
    }

    private void deliverLoad() {
        if (listener == null) {
            return;
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            return;
        }
        listener.onBannerLoaded(this);
        if (autorefreshEnabled) {
            mainHandler.postDelayed(loadRequest, REFRESH_MILLIS);
        }
    }

    /**
     * Stops refreshing and drops the listener; the view loads nothing afterwards.
     */
    public void destroy() {
        mainHandler.removeCallbacks(loadRequest);
        listener = null;
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
