package lv.yarr.idlepac.game.screens.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Tweens a Label's font scale from its scale at the start of the action to a target scale.
 */
public class LabelScaleToAction extends TemporalAction {
    private float start;
    private float end;

    /**
     * A pooled action for a Label target.
     */
    public static LabelScaleToAction scaleLabelTo(float fontScale, float duration, Interpolation interpolation) {
        LabelScaleToAction action = Actions.action(LabelScaleToAction.class);
        action.end = fontScale;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        start = ((Label) target).getFontScaleX();
    }

    @Override
    protected void update(float percent) {
        ((Label) target).setFontScale(start + (end - start) * percent);
    }
}
