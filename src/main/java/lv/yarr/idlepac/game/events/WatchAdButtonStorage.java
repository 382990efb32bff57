/*
 * Persists the wall-clock time, in milliseconds, of the last watch in its own preferences store
 * and reads it back.
 */
package lv.yarr.idlepac.game.events;

import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.helper.PreferencesHelper;

public class WatchAdButtonStorage {
    private static final String PREFS_NAME = "watch_ad_btn";
    private static final String KEY_LAST_WATCH_TIME = "time";

    private final PreferencesHelper prefs;

    public WatchAdButtonStorage() {
        prefs = new PreferencesHelper(PREFS_NAME);
    }

    public void onWatch(){
        prefs.putLong(KEY_LAST_WATCH_TIME, TimeUtils.millis());
    }

    public long getLastWatchTime(){
        // Returns 0 when onWatch has never been called.
        return prefs.getLong(KEY_LAST_WATCH_TIME, 0);
    }
}
