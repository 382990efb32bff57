/*
 * Tweens a double between two values over a set duration and passes each frame's value to a
 * listener; init must run before the action is acted, because update calls the listener.
 */
package lv.yarr.idlepac.game.screens.common;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ChangeValueAction extends TemporalAction {
    private double start;
    private double end;
    private Listener listener;

    public ChangeValueAction init(Listener listener, double start, double end, float duration){
        this.listener = listener;
        this.start = start;
        this.end = end;

        setDuration(duration);
        return this;
    }

    @Override
    protected void update(final float percent) {
        final double diff = end - start;
        // percent already has the action's interpolation applied; with start 10, end 30 and
        // percent 0.5 the listener gets 20.
        final double interpolatedValue = start + (percent * diff);
        listener.change(interpolatedValue);
    }

    public interface Listener {
        void change(double value);
    }
}
