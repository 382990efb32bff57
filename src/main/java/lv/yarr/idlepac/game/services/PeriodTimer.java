/*
 * Counts a positive number of seconds down, calling onPeriodStart when time is added to an
 * inactive timer and onPeriodEnd when update drives the count to zero or below.
 */
package lv.yarr.idlepac.game.services;

/**
 * A countdown timer with simple start/end hooks.
 */
public class PeriodTimer {
    private PeriodTimerListener listener;
    private float time; // time in seconds


    public PeriodTimer(PeriodTimerListener listener) {
        this.listener = listener;
        time = 0;
    }

    public void addTime(float time) {
        if (!isActive())
            listener.onPeriodStart();
        this.time += time;
    }

    public void update(float timeDelta) {
        if (isActive()) {
            time -= timeDelta;
            // The outer check means onPeriodEnd fires only on the step that moves the time from
            // positive to zero or below.
            if (!isActive()) {
                listener.onPeriodEnd();
            }
        }
    }

    public boolean isActive() { return time > 0f; }


    public interface PeriodTimerListener {
        void onPeriodStart();
        void onPeriodEnd();
    }
}
