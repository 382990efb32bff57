package lv.yarr.idlepac.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.GdprController;

/**
 * Explains what the consent covers, then lets the player accept everything or manage the options.
 */
public class OverviewPageController extends GdprController {
    @LmlActor("overviewPage")
    private Actor page;

    public OverviewPageController(GdprOverlay overlay) {
        super(overlay);
    }

    public Actor getPage() {
        return page;
    }
}
