/*
 * A button face with a nine-patch background, a gold "Info" caption near the bottom and the image
 * of the latest prestige from Prestige at the top. updateState swaps that image when a new one is
 * available, and animatePrestigeButton wobbles it.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;

public class PrestigeButton extends Group {
    private Image currentImage;
    private Label prestigeLabel;

    public PrestigeButton(float width, float height) {
        setSize(width, height);
        addBackground();
        addLabel();
        updateState();
        addActor(currentImage);
    }

    private void addLabel() {
        // Font size scales with screen width by integer division, e.g. 1080 px gives 31.
        prestigeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 34, "Info");
        prestigeLabel.setWidth(getWidth());
        prestigeLabel.setY(getHeight() * 0.05f);
        prestigeLabel.setAlignment(Align.center);
        prestigeLabel.setColor(Color.valueOf("ffb342"));
        addActor(prestigeLabel);
    }

    private void addBackground() {
        Image image = IdlePac.game.atlases().getNinePatchImage("main", "btn_prestige", 6, 6, 6, 6);
        image.setSize(getWidth(), getHeight());
        addActor(image);
    }

    public void updateState() {
        String latestPrestigeImage = Prestige.getLatestPrestigeImage();
        // A null image name leaves the current image as it is.
        if (latestPrestigeImage != null) {
            // The old image is removed first so that only one prestige image is a child.
            if (currentImage != null) {
                removeActor(currentImage);
            }

            currentImage = IdlePac.game.atlases().getImage("main", latestPrestigeImage);
            final float btnWidth = getWidth() * 0.6f;
            final float btnHeight = getHeight() * 0.7f;

            currentImage.setSize(btnWidth, btnHeight);
            // 60% of the width and 70% of the height, centred horizontally and flush with the top
            // edge.
            currentImage.setPosition((getWidth() - btnWidth) / 2f, getHeight() - btnHeight);

            addActor(currentImage);
        }
    }

    public void animatePrestigeButton() {
        // Two 10-degree tilts, each undone, 0.4 s in total, turning about the image's origin.
        currentImage.addAction(Actions.sequence(
                Actions.rotateBy(10, 0.1f),
                Actions.rotateTo(0, 0.1f),
                Actions.rotateBy(10, 0.1f),
                Actions.rotateTo(0, 0.1f)
        ));
    }
}
