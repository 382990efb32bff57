package lv.yarr.idlepac.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.annotation.LmlAction;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.GdprController;

/**
 * Switches between the intro, overview and options pages; only one is visible at a time. The full
 * flow starts at the intro, OPTIONS_ONLY shows the options page alone.
 */
public class PageManagerController extends GdprController {
    private final GdprOverlayParams params;

    public PageManagerController(GdprOverlay overlay, GdprOverlayParams params) {
        super(overlay);
        this.params = params;
    }

    /**
     * Runs after the page controllers' initialize(), as this controller is registered last.
     */
    @Override
    public void initialize() {
        super.initialize();
        if (isFullFlow()) {
            showPage(overlay.getController(IntroPageController.class).getPage());
        } else {
            showOptions();
        }
    }

    /**
     * Read by the templates while they are parsed, to leave out what leads back into the full flow.
     */
    @LmlAction("isFullFlow")
    public boolean isFullFlow() {
        return params.getPageBehavior() == GdprOverlayParams.PageBehavior.FULL;
    }

    @LmlAction("showOverview")
    public void showOverview() {
        showPage(overlay.getController(OverviewPageController.class).getPage());
    }

    @LmlAction("showOptions")
    public void showOptions() {
        showPage(overlay.getController(OptionsPageController.class).getPage());
    }

    private void showPage(Actor page) {
        Actor intro = overlay.getController(IntroPageController.class).getPage();
        Actor overview = overlay.getController(OverviewPageController.class).getPage();
        Actor options = overlay.getController(OptionsPageController.class).getPage();
        intro.setVisible(intro == page);
        overview.setVisible(overview == page);
        options.setVisible(options == page);
    }
}
