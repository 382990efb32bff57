/*
 * Turns a press into upgrades: a tap gives one, and holding fires listener.upgrade repeatedly with
 * shrinking gaps. The owner must forward touch down, touch up, click and each frame's delta
 * through update.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.utils.FloatArray;
import com.soldatix.common.timer.Timer;

public class PacUpgradeController implements Timer.Listener {
    private final Listener listener;
    private final FloatArray upgradeIntervals = new FloatArray();
    private int upgradesAmount;
    private final Timer timer = new Timer();

    public PacUpgradeController(Listener listener) {
        this.listener = listener;

        // Gaps between held upgrades in seconds; after the fifth the last value repeats, so
        // holding upgrades at 0.4, 0.75, 0.98 and 1.15 s, then every 0.12 s.
        upgradeIntervals.addAll(
                0.4f,
                0.35f,
                0.23f,
                0.17f,
                0.12f
        );
    }

    public void update(float delta) {
        timer.update(delta);
    }

    public void onTouchDown() {
        upgradesAmount = 0;
        startNextTimer();
    }

    private void onUpgrade() {
        listener.upgrade();
        upgradesAmount++;
        startNextTimer();
    }

    private void startNextTimer() {
        timer.start(evalTimeToNextUpgrade(), this);
    }

    private float evalTimeToNextUpgrade() {
        return upgradeIntervals.get(Math.min(upgradesAmount, upgradeIntervals.size - 1));
    }

    public void onTouchUp() {
        timer.reset();
    }

    public void clicked() {
        // Skips the tap upgrade when a held upgrade already fired, so a long press is not counted
        // one extra time on release.
        if (upgradesAmount == 0) {
            listener.upgrade();
        }
    }

    @Override
    public void onTimeUp() {
        onUpgrade();
    }

    public interface Listener {
        void upgrade();
    }
}
