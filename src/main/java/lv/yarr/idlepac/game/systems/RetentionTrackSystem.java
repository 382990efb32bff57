/*
 * Sends a retention event once 1, 3 and 7 full days have passed since the account's first launch.
 * Elapsed days are checked when the system is built and on each resume. A boolean per day in
 * preferences records which events were sent, so each is sent at most once while those preferences
 * are kept.
 */
package lv.yarr.idlepac.game.systems;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

public class RetentionTrackSystem extends AppSystemAdapter {
    private static final String PREFS_NAME = "retention_tracking";
    private static final String KEY_PREFIX = "day_";

    private final IntArray timeEventTriggers = new IntArray();

    private final PreferencesHelper prefHelper;

    public RetentionTrackSystem() {
        prefHelper = new PreferencesHelper(PREFS_NAME);
        // Register triggers (in days)
        registerEventTriggers(1, 3, 7);

        // Do processing on startup
        process();
    }

    private void registerEventTriggers(int... eventTimesDays) {
        for (int eventTimeDays : eventTimesDays) {
            timeEventTriggers.add(eventTimeDays);
        }
    }

    @Override
    public void onResume() {
        // Do processing when we come back
        process();
    }

    private void process() {
        long firstTimeLaunched = IdlePac.game.accountService().getFirstTimeLaunched();
        long currentTime = TimeUtils.millis();

        // Check against days
        int daysElapsed = (int)((currentTime - firstTimeLaunched) / DAYS_TO_MILLIS);
        // Elapsed days come from integer division, so 2.9 days counts as 2: day 1 fires and day 3
        // waits. After a long absence every trigger already passed is sent in the same call.
        for (int i = 0; i < timeEventTriggers.size; i++) {
            int eventTime = timeEventTriggers.get(i);

            // The day N event is sent once N full days have passed.
            if (daysElapsed >= eventTime) {
                tryTriggerEvent(eventTime);
            }
        }
    }

    private void tryTriggerEvent(int day) {
        String key = KEY_PREFIX + day;
        boolean triggered = prefHelper.getBoolean(key, false);

        if (!triggered) {
            // The flag is written only after the event is sent.
            IdlePac.getGameEvents().sendUserRetention(day);

            // Save trigger flag
            prefHelper.putBoolean(key, true);
        }
    }

    /**
     * The 86,400,000 milliseconds in a day fit in an int; the division is done in long because the
     * time difference is a long.
     */
    private static final int DAYS_TO_MILLIS = 24 * 60 * 60 * 1000; // Milliseconds in day
}
