/*
 * Vibrates the device for the given time only when the game settings allow vibration; otherwise
 * the call does nothing.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.IdlePac;

public class VibrationHelper {

    public static void vibrate(int milliseconds) {
        if (isVibrationEnabled()) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    public static boolean isVibrationEnabled() {
        return IdlePac.game.getSettings().isVibrationEnabled();
    }

}
