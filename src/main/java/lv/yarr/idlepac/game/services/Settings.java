package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.helper.PreferencesHelper;

/**
 * The player's settings, kept in their own preferences file because they are built before
 * AccountService. Sound and vibration are on by default.
 */
public class Settings {
    private static final String PREFS_NAME = "settings";
    private static final String KEY_SOUND = "sound_enabled";
    private static final String KEY_VIBRATION = "vibration_enabled";
    private static final String KEY_CLOUD_SERVICES = "logged_in_cloud_services";

    private final PreferencesHelper prefs = new PreferencesHelper(PREFS_NAME);
    // Kept in memory, since the sound flag is read on every play.
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    public Settings() {
        soundEnabled = prefs.getBoolean(KEY_SOUND, true);
        vibrationEnabled = prefs.getBoolean(KEY_VIBRATION, true);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        prefs.putBoolean(KEY_SOUND, enabled);
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
        prefs.putBoolean(KEY_VIBRATION, enabled);
    }

    public boolean isLoggedInCloudServices() {
        return prefs.getBoolean(KEY_CLOUD_SERVICES, false);
    }

    /**
     * Records that the player logged in to the cloud services once.
     */
    public void setLoggedInCloudServices() {
        prefs.putBoolean(KEY_CLOUD_SERVICES, true);
    }
}
