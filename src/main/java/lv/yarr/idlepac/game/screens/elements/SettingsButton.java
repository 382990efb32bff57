/*
 * A group of the given size that holds one atlas image stretched to fill it. No input handling is
 * attached here.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import lv.yarr.idlepac.game.IdlePac;

public class SettingsButton extends Group {
    private Image image;
    public SettingsButton(float width, float height) {
        super();
        setSize(width, height);

        image = IdlePac.game.atlases().getImage("main", "duel-2");
        image.setSize(getWidth(), getHeight());
        addActor(image);
    }
}
