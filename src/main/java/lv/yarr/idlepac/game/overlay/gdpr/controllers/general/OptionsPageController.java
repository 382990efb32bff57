package lv.yarr.idlepac.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlay;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayModel;
import lv.yarr.idlepac.game.overlay.gdpr.controllers.GdprController;

/**
 * Shows the model's two choices and writes each toggle into the model as it changes, since the
 * overlay builds its result from the model when it closes.
 */
public class OptionsPageController extends GdprController {
    @LmlActor("optionsPage")
    private Actor page;
    @LmlActor("targetAdsCheckBox")
    private CheckBox targetAdsCheckBox;
    @LmlActor("analyticsCheckBox")
    private CheckBox analyticsCheckBox;

    public OptionsPageController(GdprOverlay overlay) {
        super(overlay);
    }

    @Override
    public void initialize() {
        super.initialize();
        GdprOverlayModel model = overlay.getModel();
        targetAdsCheckBox.setChecked(model.isAllowTargetAds());
        analyticsCheckBox.setChecked(model.isAllowAnalytics());
    }

    public Actor getPage() {
        return page;
    }

    @LmlAction("onTargetAdsChanged")
    public void onTargetAdsChanged(CheckBox checkBox) {
        overlay.getModel().setAllowTargetAds(checkBox.isChecked());
    }

    @LmlAction("onAnalyticsChanged")
    public void onAnalyticsChanged(CheckBox checkBox) {
        overlay.getModel().setAllowAnalytics(checkBox.isChecked());
    }
}
