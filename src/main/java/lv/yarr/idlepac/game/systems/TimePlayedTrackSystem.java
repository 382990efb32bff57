/*
 * Adds up play time in seconds across sessions, keeping the total in preferences. Events are
 * reported as the total crosses 5, 30, 60 and 180 minutes. Each update adds the frame delta and
 * checks whether that step crossed a milestone, saving at once if one fired. Otherwise the total
 * is saved on pause and dispose.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.utils.IntArray;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

public class TimePlayedTrackSystem extends AppSystemAdapter {
    private static final String PREFS_NAME = "time_played_tracking";

    private static final String KEY_TIME_PLAYED = "timePlayed";

    private final IntArray timeEventTriggers = new IntArray();

    private float timePlayed;
    private final PreferencesHelper prefHelper;

    public TimePlayedTrackSystem() {
        prefHelper = new PreferencesHelper(PREFS_NAME);

        registerEventTriggers(5, 30, 60, 180);
        timePlayed = prefHelper.getFloat(KEY_TIME_PLAYED, 0f);
    }

    private void registerEventTriggers(int... eventTimesMinutes) {
        // Minutes become seconds so they compare directly with timePlayed; e.g. 5 becomes 300.
        for (int eventTimeMinutes : eventTimesMinutes)
            timeEventTriggers.add(eventTimeMinutes * 60);
    }

    @Override
    public void onPause() {
        save();
    }

    @Override
    public void dispose() {
        save();
    }

    private void save() {
        prefHelper.putFloat(KEY_TIME_PLAYED, timePlayed);
    }

    @Override
    public void update(float delta) {
        float timePlayedNew = timePlayed + delta;

        boolean triggered = checkEvents(timePlayed, timePlayedNew);

        timePlayed = timePlayedNew;

        if (triggered) save();
    }

    private boolean checkEvents(float old, float current) {
        boolean triggered = false;

        // The loop relies on the triggers being in ascending order. It stops at the first
        // milestone crossed or the first one not yet reached, so an update sends at most one
        // event, and a second milestone crossed in the same step fires on the next update.
        for (int i = 0; i < timeEventTriggers.size; i++) {
            int eventTime = timeEventTriggers.get(i);
            if (old < eventTime && current >= eventTime) {
                triggerEvent(eventTime);
                triggered = true;
                break;
            }
            else if (old < eventTime && current < eventTime) {
                break;
            }
        }

        return triggered;
    }

    private void triggerEvent(int eventTimeSeconds) {
        // Converts seconds back to minutes for the event; e.g. 1800 reports 30.
        IdlePac.getGameEvents().sendTimePlayed(eventTimeSeconds / 60);
    }
}
