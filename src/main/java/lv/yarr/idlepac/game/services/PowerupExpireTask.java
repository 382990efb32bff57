/*
 * Counts a power-up's remaining seconds down once per second and calls the subclass's doJob a
 * single time when the count reaches zero.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Timer;

/**
 * Boost/power-up expire counter.
 */
public abstract class PowerupExpireTask extends Timer.Task {
    private boolean jobDone = false;
    private int expireIn;
    private boolean superPowerUp;

    public PowerupExpireTask(int expireIn, boolean superPowerUp) {
        this.expireIn = expireIn;
        this.superPowerUp = superPowerUp;
    }

    public PowerupExpireTask schedule() {
        // The first run is immediate and expireIn + 1 repeats follow a second apart; e.g. expireIn
        // 3 counts 2, 1, 0, -1, -2, firing doJob two seconds in.
        return (PowerupExpireTask)Timer.schedule(this, 0f, 1f, expireIn + 1);
    }

    /**
     * Before time expire we can display count down to player.
     */
    public int getExpireInSeconds() {
        return expireIn;
    }

    /**
     * This power-up is super power-up
     */
    public boolean isSuperPowerUp() { return superPowerUp; }


    @Override
    public void run() {
        expireIn--;

        if (expireIn <= 0) {
            // jobDone stops doJob from running again on the later runs that take the count below
            // zero.
            if (!jobDone) {
                doJob();
                jobDone = true;
            }
        }
    }

    protected abstract void doJob();
}
