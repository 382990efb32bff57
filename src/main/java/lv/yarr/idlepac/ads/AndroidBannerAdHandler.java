/*
 * Owns one auto-refreshing MoPub banner, placed at the top centre of the root layout and shown or
 * hidden by changing its visibility rather than by removing it. The game thread calls show and
 * hide, which post reusable Runnables to the UI thread. After init the banner is hidden and starts
 * loading, so an ad can already be waiting when show is first called. Loads that finish while the
 * banner is visible are reported as views, and every click is reported.
 */
package lv.yarr.idlepac.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

public class AndroidBannerAdHandler {
    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final MoPubView bannerView;

    /**
     * One Runnable of each kind is made up front and reused on every call, so show and hide create
     * no new objects.
     */
    private final ShowRequest showRequest = new ShowRequest();
    private final HideRequest hideRequest = new HideRequest();

    private final BannerListener bannerListener = new BannerListener();

    public AndroidBannerAdHandler(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        bannerView = new MoPubView(activity);
        bannerView.setAdUnitId(Constants.IS_IPAD ? "YOUR_MOPUB_TABLET_BANNER_AD_UNIT_ID" : "YOUR_MOPUB_AD_UNIT_ID");
        bannerView.setAutorefreshEnabled(true);

        bannerView.setBannerAdListener(bannerListener);
    }

    public void init() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // The two rules pin the banner to the parent's top edge and centre it across the
                // width. WRAP_CONTENT lets the view take the ad's own size.
                bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rootLayout.addView(bannerView, bannerViewParams);

                // The banner is hidden before loadAd, so nothing shows until show is called.
                // INVISIBLE keeps the view in the layout and still loading, unlike GONE.
                hideBanner();
                bannerView.loadAd();
            }
        });
    }

    public void show() {
        activity.runOnUiThread(showRequest);
    }

    private void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        activity.runOnUiThread(hideRequest);
    }

    private void hideBanner() {
        bannerView.setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        bannerView.destroy();
    }

    private class ShowRequest implements Runnable {
        @Override
        public void run() {
            showBanner();
        }
    }

    private class HideRequest implements Runnable {
        @Override
        public void run() {
            hideBanner();
        }
    }

    private class BannerListener implements MoPubView.BannerAdListener {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            // Only loads that finish while the banner is on screen count as views. Refreshes that
            // finish while it is hidden send no event.
            if (bannerView.getVisibility() == View.VISIBLE)
                getEvents().sendAdEvent(AdType.BANNER, AdAction.VIEW);
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            getEvents().sendAdEvent(AdType.BANNER, AdAction.CLICK);
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }

        private GameEvents getEvents() {
            return IdlePac.getGameEvents();
        }
    }
}
