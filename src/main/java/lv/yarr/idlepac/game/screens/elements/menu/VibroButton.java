/*
 * A toggle that stores whether vibration is enabled in the game settings and plays the click sound
 * after each change.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import lv.yarr.idlepac.game.IdlePac;

public class VibroButton extends ToggleButton {
    public VibroButton(String title, String activeActionText, String inactiveActionText, float buttonWidth, float buttonHeight) {
        super(title, activeActionText, inactiveActionText, "vibro-on", "vibro-off", buttonWidth, buttonHeight);
    }

    @Override
    protected void onActiveChanged(boolean active) {
        // Written on every setActive, including calls from code.
        IdlePac.game.getSettings().setVibrationEnabled(active);
        IdlePac.game.sounds().play("click");
    }
}
