/*
 * Tests Timer through PacUpgradeController's held press and on its own. A held press fires the
 * upgrade listener at each interval, with later intervals shorter, and release stops it. The timer
 * counts down by each update's delta, is already stopped when its listener runs, and does not fire
 * again without a new start.
 */
package com.soldatix.common.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import lv.yarr.idlepac.game.screens.elements.PacUpgradeController;

public class TimerTest {
    private int upgrades;

    @Test
    public void heldPressRestartsTheTimerFromItsListenerUntilReleased() {
        PacUpgradeController controller = new PacUpgradeController(() -> upgrades++);
        controller.onTouchDown();
        // 0.39 s falls short of the first interval and 0.02 s more crosses it; the second upgrade
        // comes after only 0.36 s.
        controller.update(0.39f);
        assertEquals(0, upgrades);
        controller.update(0.02f);
        assertEquals(1, upgrades);
        controller.update(0.36f);
        assertEquals(2, upgrades);

        // reset() stops the countdown without firing.
        controller.onTouchUp();
        controller.update(10f);
        assertEquals(2, upgrades);
    }

    @Test
    public void timerIsStoppedWhenItsListenerRuns() {
        final Timer timer = new Timer();
        timer.start(1f, () -> {
            assertFalse(timer.isRunning());
            upgrades++;
        });
        timer.update(0.5f);
        // Half the 1 s countdown is left after the first 0.5 s update.
        assertEquals(0.5f, timer.getTimeLeft(), 1e-6f);
        timer.update(0.5f);
        assertEquals(1, upgrades);
        assertFalse(timer.isRunning());
        timer.update(1f);
        assertEquals(1, upgrades);
    }
}
