/*
 * A small coloured tag: a tinted nine-patch panel filling the group, with right-aligned text over
 * it, recoloured and relabelled through its two setters.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public class PrestigeBanner extends Group {
    private Image background;
    private Label label;

    public PrestigeBanner(Color color, String text, float width, float height) {
        setSize(width, height);
        addBackground(color);
        addLabel(text);
    }

    private void addBackground(Color color) {
        TextureRegion backRegion = IdlePac.game.atlases().getRegion("main", "banner_panel");
        // Stretchable with 6 px fixed left and right edges and 2 px top and bottom edges; its
        // colour comes from the Image tint.
        NinePatch ninePatch = new NinePatch(backRegion, 6, 6, 2, 2);
        background = new Image(ninePatch);
        background.setColor(color);
        background.setFillParent(true);
        addActor(background);
    }

    private void addLabel(String text) {
        final float padRight = getWidth() * 0.1f;
        // Font size is 80% of the height, e.g. a 40 px banner gives 32, and the label leaves 10%
        // of the width free on the right.
        final int fontSize = (int) (getHeight() * 0.8f);

        label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", fontSize, text);
        label.setSize(getWidth() - padRight, getHeight());
        label.setAlignment(Align.right);

        addActor(label);
    }

    public void setBannerColor(Color color) {
        background.setColor(color);
    }

    public void setMultiplier(int multiplier) {
        // Replaces the whole text, e.g. 3 becomes "x3".
        label.setText("x" + multiplier);
    }
}
