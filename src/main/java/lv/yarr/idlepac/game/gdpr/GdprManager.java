/*
 * Keeps ads and analytics consent in a preferences store and drives the consent overlay. init must
 * run first: it registers for ShowGdprEvent, caches whether consent applies, and opens the full
 * dialog while the shown flag is unset. Later ShowGdprEvents open an options-only dialog prefilled
 * from stored values. The overlay answers through onGdprResult, which forwards and saves changed
 * choices, sets the flag and dispatches GdprSettingsChangedEvent.
 */
package lv.yarr.idlepac.game.gdpr;

import com.badlogic.gdx.Gdx;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.gdpr.events.ShowGdprEvent;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayListener;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayResult;

public class GdprManager implements GdprOverlayListener, EventHandler {
    private static final String TAG = GdprManager.class.getSimpleName();

    private static final String KEY_FIRST_TIME_SHOWN = "first_time_shown";
    private static final String KEY_CONSENT_ADS = "consent_ads";
    private static final String KEY_CONSENT_ANALYTICS = "consent_analytics";

    private final PreferencesHelper prefs;
    /**
     * Inverse of the action resolver's answer, cached by init and consulted by onShowGdprEvent.
     */
    private boolean gdprNotApplicable;

    public GdprManager() {
        prefs = new PreferencesHelper("gdpr.xml");
    }

    public void init() {
        IdlePac.game.getEventManager().addHandler(this, ShowGdprEvent.class);
        gdprNotApplicable = !IdlePac.game.getActionResolver().isGdprApplicable();
        if (!gdprNotApplicable) {
            boolean firstTimeShown = isFirstTimeShown();
            if (!firstTimeShown) {
                showConsentDialog(GdprOverlayParams.PageBehavior.FULL);
            }
            else { // Consent values are only read here, the results are not used.
                isAnalyticsConsentGiven();
                isAdsConsentGiven();
            }
        }
    }

    private void showConsentDialog(GdprOverlayParams.PageBehavior pageBehavior) {
        IdlePac.game.getOverlays().showGdpr(getParams(pageBehavior), this);
    }

    private GdprOverlayParams getParams(GdprOverlayParams.PageBehavior pageBehavior) {
        GdprOverlayParams result = new GdprOverlayParams();
        result.setAllowAnalytics(isAnalyticsConsentGiven());
        result.setAllowTargetAds(isAdsConsentGiven());
        result.setPageBehavior(pageBehavior);
        return result;
    }

    private boolean isFirstTimeShown() {
        return prefs.getBoolean(KEY_FIRST_TIME_SHOWN, false);
    }

    public boolean isAdsConsentGiven() {
        // Both consent getters default to true, so before any result is saved the dialog opens
        // with both options allowed.
        return prefs.getBoolean(KEY_CONSENT_ADS, true);
    }

    public boolean isAnalyticsConsentGiven() {
        return prefs.getBoolean(KEY_CONSENT_ANALYTICS, true);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShowGdprEvent) {
            onShowGdprEvent((ShowGdprEvent) event);
        }
    }

    private void onShowGdprEvent(ShowGdprEvent event) {
        if (gdprNotApplicable) {
            Gdx.app.error(TAG, "Trying to show gdpr overlay when gdpr is not applicable");
        }
        else {
            showConsentDialog(GdprOverlayParams.PageBehavior.OPTIONS_ONLY);
        }
    }

    @Override
    public void onGdprResult(GdprOverlayResult result) {
        // Read before the flag is set below, so the very first result takes both branches
        // unconditionally.
        boolean firstTimeShown = isFirstTimeShown();
        boolean hasChanged = false;

        // On the first result both consents are pushed and saved whatever their value; afterwards
        // only a value differing from storage is. Example: stored ads false, analytics true;
        // result ads false, analytics false: only the analytics block runs. The comparison must
        // precede putBoolean.
        if (!firstTimeShown || isAdsConsentGiven() != result.isAllowTargetAds()) {
            IdlePac.game.nativeAds().onGdprSettingChanged(result.isAllowTargetAds());
            prefs.putBoolean(KEY_CONSENT_ADS, result.isAllowTargetAds());
            hasChanged = true;
        }

        if (!firstTimeShown || isAnalyticsConsentGiven() != result.isAllowAnalytics()) {
            IdlePac.getGameEvents().onGdprSettingChanged(result.isAllowAnalytics());
            prefs.putBoolean(KEY_CONSENT_ANALYTICS, result.isAllowAnalytics());
            hasChanged = true;
        }

        // Set even when nothing changed, so init will not show the full dialog again.
        prefs.putBoolean(KEY_FIRST_TIME_SHOWN, true);

        // On a first result hasChanged is always true, so listeners hear the initial choice too.
        if (hasChanged) {
            GdprSettingsChangedEvent.dispatch(IdlePac.game.getEventManager(), result.isAllowTargetAds(), result.isAllowAnalytics());
        }
    }

}
