package com.soldatix.common.timer;

/**
 * A countdown advanced by {@link #update(float)}. When it runs out it stops first and then calls
 * its listener, so the listener may start it again.
 */
public class Timer {
    private float timeLeft;
    private boolean running;
    private Listener listener;

    public void start(float seconds) {
        start(seconds, null);
    }

    /**
     * Replaces any countdown in progress.
     */
    public void start(float seconds, Listener listener) {
        this.timeLeft = seconds;
        this.listener = listener;
        running = true;
    }

    public void update(float delta) {
        if (!running) {
            return;
        }
        timeLeft -= delta;
        if (timeLeft <= 0f) {
            Listener finished = listener;
            reset();
            if (finished != null) {
                finished.onTimeUp();
            }
        }
    }

    /**
     * Stops the countdown without calling the listener.
     */
    public void reset() {
        running = false;
        timeLeft = 0f;
        listener = null;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Seconds left, 0 when stopped.
     */
    public float getTimeLeft() {
        return timeLeft;
    }

    public interface Listener {
        void onTimeUp();
    }
}
