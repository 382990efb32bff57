/*
 * Drives the native ad banner from events: it registers with the game's event manager on
 * construction for no-ads purchases and banner requests, and unregisters on dispose. A no-ads
 * purchase hides the banner, and banner show or hide requests are followed only while no-ads is
 * not purchased.
 */
package lv.yarr.idlepac.game.systems;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.AdBannerEvent;
import lv.yarr.idlepac.game.events.NoAdsPurchasedEvent;

public class AdsManagerSystem extends AppSystemAdapter implements EventHandler {

    public AdsManagerSystem() {
        IdlePac.game.getEventManager().addHandler(this, NoAdsPurchasedEvent.class, AdBannerEvent.class);
    }

    @Override
    public void handle(EventInfo info, EventParams params) {
        if (info instanceof NoAdsPurchasedEvent) {
            // This hides the banner at once without checking the purchase flag.
            IdlePac.game.nativeAds().hideBanner();
        } else if (info instanceof AdBannerEvent) {
            onBannerEvent((AdBannerEvent) info);
        }
    }

    private boolean isNoAds() {
        return IdlePac.game.accountService().isNoAdsPurchased();
    }

    private void onBannerEvent(AdBannerEvent event) {
        // Once no-ads is purchased, every banner request is ignored, so a later SHOW cannot bring
        // the banner back.
        if (!isNoAds()) {
            switch (event.getAction()) {
                case SHOW: IdlePac.game.nativeAds().showBanner(); break;
                case HIDE: IdlePac.game.nativeAds().hideBanner(); break;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        IdlePac.game.getEventManager().removeHandler(this);
    }
}
