package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

/**
 * Adds new lines of dots from the top once the bottom row has been eaten.
 */
public class MoneyFallDown {
    private GameLogic gameLogic;
    private DotsLogic dotsLogic;

    private boolean allowNewLinesOfMoney = true;
    private Timer.Task nextLineTask;
    private Timer.Task freezeExpire;

    public MoneyFallDown(GameLogic gameLogic, DotsLogic dotsLogic) {
        this.dotsLogic = dotsLogic;
        this.gameLogic = gameLogic;
    }

    /**
     * Schedules at most one new line at a time, and only with more than two active pacmans, no
     * freeze running and the bottom row fully eaten.
     */
    public void checkForMoneyFallDown() {
        if (shouldMoneyFall()) {
            if (isLowerLevelEaten()) {
                if (!newLineScheduled()) {

                    nextLineTask = Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            // The bottom row is checked again when the delay ends, so a row that
                            // is no longer fully eaten by then adds nothing.
                            if (isLowerLevelEaten()) {
                                addNewLine();
                                IdlePac.game.sounds().play("new-level", 0.2f);
                            }
                        }
                    }, getDelaySecondsBeforeNewLine());
                }
            }
        }
    }

    /**
     * Is a new money line already scheduled?
     */
    private boolean newLineScheduled() {
        return nextLineTask != null && nextLineTask.isScheduled();
    }

    /**
     * According to how many pac-mans player got, we should have different delays between new lines of dots.
     */
    private float getDelaySecondsBeforeNewLine() {
        // More pacmans means a shorter wait: 3 gives 5 s, 4 gives 3 s, 5 to 7 give 2 s, and 8 or
        // more give 1 s.
        float delaySeconds = 2f;
        switch (gameLogic.getNumberOfActivePacmans()) {
            case 1: delaySeconds = 15f; break;
            case 2: delaySeconds = 10f; break;
            case 3: delaySeconds = 5f; break;
            case 4: delaySeconds = 3f; break;
            case 5:
            case 6:
            case 7: delaySeconds = 2f; break;
            default: delaySeconds = 1f; break;
        }
        return delaySeconds;
    }

    /**
     * In early stages of the game no need to add new money lines.
     * @return true if we should add more money lines
     */
    private boolean shouldMoneyFall() {
        return gameLogic.getNumberOfActivePacmans() > 2 && allowNewLinesOfMoney;
    }

    /**
     * We allow new money lines only when lower rows are eaten.
     */
    private boolean isLowerLevelEaten() {
        boolean lowerLevelEaten = true;
        // Row 0 is the bottom row. The width of 15 is fixed, so the dots grid needs at least 15
        // columns.
        for (int x = 0; x < 15; x++) {
            if (!dotsLogic.getDot(x, 0).isEaten())
                lowerLevelEaten = false;
        }
        return lowerLevelEaten;
    }

    /**
     * Add another line of dots to the game.
     * We need to increase difficulty so goal is not so easy to achieve.
     */
    private void addNewLine() {
        // Every column moves down one row, carrying both the eaten flag and the type. Each source
        // cell is reset to a regular dot, so the top row ends up regular before it is refilled.
        int dotsRows = dotsLogic.getRows();
        for (int x = 0; x < 15; x++) {
            for (int y = 1; y < dotsRows; y++) {
                dotsLogic.getDot(x, y-1).setEaten(dotsLogic.getDot(x, y).isEaten());
                // move power up one row down as well
                dotsLogic.getDot(x, y-1).setType(dotsLogic.getDot(x, y).getType());
                dotsLogic.getDot(x, y).setRegularDot();
            }
        }
        for (int x = 0; x < 15; x++) {
            // new power up dot replaces regular dot
            if (gameLogic.getNumberOfActivePacmans() > 4 && MathUtils.random(0, 600) == 0)
                dotsLogic.getDot(x, dotsRows-1).setFreezePowerup();

            dotsLogic.getDot(x, dotsRows-1).setEaten(false);
        }
    }

    /**
     * Player gained freeze power up.
     */
    public void freezePowerupTaken() {
        // Taking another freeze restarts the full freeze time instead of adding to it, and it also
        // drops any line that is waiting to fall.
        allowNewLinesOfMoney = false;

        if (freezeExpire != null)
            freezeExpire.cancel();

        if (nextLineTask != null)
            nextLineTask.cancel();

        freezeExpire = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                allowNewLinesOfMoney = true;
            }
        }, Constants.FREEZE_POWERUP_WORKING_TIME);

    }

    public void reset() {
        // Running the expiry task directly lifts any freeze at once.
        if (freezeExpire != null)
            freezeExpire.run();
    }
}
