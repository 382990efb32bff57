/*
 * Carries the ads and analytics consent pair to handlers on a caller-supplied event manager, using
 * one static instance.
 */
package lv.yarr.idlepac.game.gdpr;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class GdprSettingsChangedEvent implements EventInfo {
    private static final GdprSettingsChangedEvent inst = new GdprSettingsChangedEvent();

    private boolean allowTargetAds;
    private boolean allowAnalytics;

    public boolean isAllowTargetAds() {
        return allowTargetAds;
    }

    public boolean isAllowAnalytics() {
        return allowAnalytics;
    }

    /**
     * Both flags are overwritten together before dispatch, so the instance holds the pair from the
     * latest call.
     */
    public static void dispatch(EventManager eventManager, boolean allowTargetAds, boolean allowAnalytics) {
        inst.allowTargetAds = allowTargetAds;
        inst.allowAnalytics = allowAnalytics;
        eventManager.dispatchEvent(inst);
    }
}
