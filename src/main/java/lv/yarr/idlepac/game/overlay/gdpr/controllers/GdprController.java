package lv.yarr.idlepac.game.overlay.gdpr.controllers;

import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;

/**
 * Base of the overlay's controllers. A controller is built before any template is parsed, so it
 * registers its LML actions then; its actors exist only once initialize() is called.
 */
public abstract class GdprController implements ActionContainer {
    protected final GdprOverlay overlay;

    protected GdprController(GdprOverlay overlay) {
        this.overlay = overlay;
        overlay.getLmlParser().getData().addActionContainer(getClass().getSimpleName(), this);
    }

    /**
     * Called once the root view is on the stage. Injects the controller's @LmlActor fields.
     */
    public void initialize() {
        overlay.processLmlFields(this);
    }
}
