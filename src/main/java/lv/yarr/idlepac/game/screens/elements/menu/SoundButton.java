/*
 * A toggle for game sound: the active state turns sound on and the inactive state turns it off,
 * using the soundon and soundoff icons.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.assets.SoundManager;

public class SoundButton extends ToggleButton{

    public SoundButton(String title, String activeActionText, String inactiveActionText, float buttonWidth,
                       float buttonHeight) {
        super(title, activeActionText, inactiveActionText, "soundon", "soundoff", buttonWidth, buttonHeight);
    }

    @Override
    protected void onActiveChanged(boolean active) {
        SoundManager sounds = IdlePac.game.sounds();
        // The setting is applied before the click is played, so the click follows the new setting.
        sounds.setSoundEnabled(active);
        sounds.play("click");
    }

}
