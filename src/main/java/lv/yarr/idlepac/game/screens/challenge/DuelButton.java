/*
 * A battle button whose appearance depends on a ChallengeInner.DuelButtonType. Four backgrounds
 * are stacked in one group, and setButtonType shows exactly one of them and sets the label's text
 * and color. The touch methods swap in the pressed image, but only while the button is enabled.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public class DuelButton extends Group {

    private Label label;
    private ChallengeInner.DuelButtonType buttonType;
    private Image grey;
    private Image green;
    private Image greenClick;
    /**
     * Added last, so it is drawn over the others; setButtonType always hides it, and so does any
     * other type.
     */
    private Image yellow;

    /**
     * All four backgrounds stay visible, with yellow on top, until setButtonType is first called.
     */
    public DuelButton(float width, float height) {
        setSize(width, height);

        addBackground();
        addLabel();
    }

    private void addLabel() {
        label = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, "To Battle");
        label.setSize(getWidth(), getHeight());
        label.setAlignment(Align.center);
        label.setColor(Color.WHITE);
        addActor(label);
    }

    private void addBackground() {
        grey = IdlePac.game.atlases().getNinePatchImage("main", "btn_grey", 13, 13, 13, 13);
        grey.setSize(getWidth(), getHeight());

        green = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade", 13, 13, 13, 13);
        green.setSize(getWidth(), getHeight());

        greenClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
        greenClick.setSize(getWidth(), getHeight());

        yellow = IdlePac.game.atlases().getNinePatchImage("main", "btn_orange", 13, 13, 13, 13);
        yellow.setSize(getWidth(), getHeight());

        addActor(grey);
        addActor(green);
        addActor(greenClick);
        addActor(yellow);
    }

    public void setButtonType(ChallengeInner.DuelButtonType buttonType) {
        this.buttonType = buttonType;
        switch (buttonType) {
            // Both disabled reasons look the same: grey background and grey label.
            case DISABLED_TIMER:
            case DISABLED_LEVEL:
                grey.setVisible(true);
                green.setVisible(false);
                greenClick.setVisible(false);
                yellow.setVisible(false);
                label.setText("To Battle");
                label.setColor(Color.GRAY);
                break;
            case ENABLED:
                grey.setVisible(false);
                green.setVisible(true);
                greenClick.setVisible(false);
                yellow.setVisible(false);
                label.setText("To Battle");
                label.setColor(Color.WHITE);
                break;
            // Any other type leaves the images and label as they were, but still records the type.
            default:
                break;
        }
    }

    public void onTouchDown() {
        // Compares against the constant, so before any type is set (null) the call does nothing.
        if(ChallengeInner.DuelButtonType.ENABLED.equals(buttonType)) {
            green.setVisible(false);
            greenClick.setVisible(true);
        }
    }

    public void onTouchUp() {
        if(ChallengeInner.DuelButtonType.ENABLED.equals(buttonType)) {
            green.setVisible(true);
            greenClick.setVisible(false);
        }
    }
}
