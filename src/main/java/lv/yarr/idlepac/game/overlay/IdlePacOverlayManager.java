/*
 * Adds a single GDPR overlay on top of the base overlay stack. showGdpr builds the overlay on the
 * shared input multiplexer, adds it and then announces SHOWN; hideGdpr removes it, disposes it and
 * announces HIDDEN. The gdprOverlay field is the only record that one is open, so a second show is
 * logged and ignored until a matching hide clears it.
 */
package lv.yarr.idlepac.game.overlay;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayListener;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayParams;

public class IdlePacOverlayManager extends OverlayManager {
    private static final String TAG = IdlePacOverlayManager.class.getSimpleName();

    /**
     * Non-null from a successful showGdpr until the matching hideGdpr.
     */
    private GdprOverlay gdprOverlay;

    public void showGdpr(GdprOverlayParams params, GdprOverlayListener listener) {
        if (gdprOverlay != null) {
            Gdx.app.error(TAG, "GDPR overlay is already shown.");
            return;
        }

        GdprOverlay overlay = new GdprOverlay(inputMultiplexer, params);
        overlay.setOverlayManager(this);
        overlay.setListener(listener);

        addOverlay(overlay);
        gdprOverlay = overlay;

        IdlePac.game.getEventManager().dispatchEvent(new GdprOverlayActionEvent(GdprOverlayActionEvent.Action.SHOWN));
    }

    /**
     * Only the instance that showGdpr created is accepted; a stale or foreign overlay is logged
     * with a stack trace and left in place.
     */
    public void hideGdpr(GdprOverlay overlay) {
        if (gdprOverlay == null) {
            Gdx.app.error(TAG, "GDPR overlay is not shown.");
            return;
        }
        if (gdprOverlay != overlay) {
            Gdx.app.error(TAG, "GDPR overlay instance doesn't match.", new IllegalArgumentException());
            return;
        }

        // The field is cleared before removal, and the overlay is disposed here because
        // removeOverlay only pauses and hides it.
        gdprOverlay = null;
        removeOverlay(overlay);
        overlay.dispose();

        IdlePac.game.getEventManager().dispatchEvent(new GdprOverlayActionEvent(GdprOverlayActionEvent.Action.HIDDEN));
    }
}
