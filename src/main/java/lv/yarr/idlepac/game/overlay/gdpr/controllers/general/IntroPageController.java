package lv.yarr.idlepac.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.GdprController;

/**
 * The first page of the full flow: accept everything, or read more.
 */
public class IntroPageController extends GdprController {
    @LmlActor("introPage")
    private Actor page;

    public IntroPageController(GdprOverlay overlay) {
        super(overlay);
    }

    public Actor getPage() {
        return page;
    }
}
