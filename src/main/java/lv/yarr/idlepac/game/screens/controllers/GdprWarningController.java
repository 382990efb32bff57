/*
 * Shows a tappable warning icon in the stage's top-left corner while ads or analytics consent is
 * missing, and opens the consent screen by dispatching ShowGdprEvent on tap. Visibility is set
 * once from the GDPR manager at construction and afterwards from each settings-changed event;
 * dispose unregisters the handler.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.gdpr.GdprManager;
import lv.yarr.idlepac.game.gdpr.GdprSettingsChangedEvent;
import lv.yarr.idlepac.game.gdpr.events.ShowGdprEvent;
import lv.yarr.idlepac.game.screens.common.ScaleActorListener;

public class GdprWarningController implements EventHandler {

    private final Image warningIcon;

    public GdprWarningController(Stage stage, float topY, float size) {
        IdlePac.game.getEventManager().addHandler(this, GdprSettingsChangedEvent.class);

        warningIcon = setupIcon(topY, size);
        warningIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowGdprEvent.dispatch(getEventManager());
            }
        });
        stage.addActor(warningIcon);

        GdprManager gdprManager = IdlePac.game.getGdprManager();
        updateIconState(!gdprManager.isAdsConsentGiven() || !gdprManager.isAnalyticsConsentGiven());
    }

    private EventManager getEventManager() {
        return IdlePac.game.getEventManager();
    }

    /**
     * Padding is 20% of the size, both from the left and below the top edge; with size 50 and topY
     * 800 the icon sits at (10, 740).
     */
    private Image setupIcon(float topY, float size) {
        final float pad = size * 0.2f;

        Image icon = IdlePac.game.atlases().getImage("main", "gdpr-warning");
        icon.setSize(size, size);
        icon.setPosition(pad, topY - size - pad);
        icon.addListener(new ScaleActorListener());

        return icon;
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof GdprSettingsChangedEvent) {
            onGdprSettingsChanged((GdprSettingsChangedEvent) event);
        }
    }

    private void onGdprSettingsChanged(GdprSettingsChangedEvent event) {
        // Visible when either analytics or targeted ads are disallowed, the same test made at
        // construction.
        updateIconState(!event.isAllowAnalytics() || !event.isAllowTargetAds());
    }

    private void updateIconState(boolean visible) {
        warningIcon.setVisible(visible);
    }

    /**
     * Call when the screen goes away so the event manager stops delivering settings changes here.
     */
    public void dispose() {
        getEventManager().removeHandler(this);
    }
}
