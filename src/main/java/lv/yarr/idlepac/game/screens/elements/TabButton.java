/*
 * A tab in a tab bar, made of a tinted nine-patch background, a notification badge hidden in the
 * top-right corner, and a title or icon added later through setTitle or setIcon. Each title or
 * icon exists as a selected and an unselected variant, both added as children. setPressed and
 * setUnpressed set the background tint and the selected flag, then onSelectedChange shows the
 * matching variant. Clicks on an unselected tab go to the Listener, which decides whether to call
 * setPressed. Text and icons are added after the badge, so they draw above it.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public class TabButton extends Group {
    public static final String PRESSED_TEXT_COLOR = "ffffff";
    public static final String UNPRESSED_TEXT_COLOR = "605071";
    public static final String UNPRESSED_BACKGROUND_COLOR = "1a161f";

    private final Listener listener;

    private Label buttonTextSelected;
    private Label buttonText;

    private Image buttonImage;
    private Image buttonImageSelected;

    private final Image background;
    private final Image notificationImage;

    private boolean selected;

    public TabButton(Listener listener, float x, float y, float width, float height) {
        super();
        this.listener = listener;
        setSize(width, height);
        setPosition(x, y);

        background = IdlePac.game.atlases().getNinePatchImage("main", "background2", 5, 5, 5, 5);
        background.setSize(getWidth(), getHeight());
        addActor(background);

        float notificationImageHeight = 0.35f * height;

        notificationImage = IdlePac.game.atlases().getImage("main", "notification");
        // Scales the badge's width to keep its aspect ratio at 35% of the button height, then pins
        // it to the top-right corner. For example, a 40×20 image at height 14 becomes 28 wide.
        notificationImage.setSize(notificationImage.getWidth() * notificationImageHeight / notificationImage.getHeight(), notificationImageHeight);
        notificationImage.setPosition(width - notificationImage.getWidth(), height - notificationImage.getHeight());
        notificationImage.setVisible(false);
        addActor(notificationImage);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks on a tab that is already selected are ignored, so the listener is not
                // re-triggered for it.
                if(!selected) {
                    onClick();
                }
            }
        });
    }

    /**
     * Two labels with the same title are stacked, the selected one at a slightly larger font size
     * (screen width / 22 against / 24). Both fill the button with centred text, and
     * onSelectedChange keeps one of them visible.
     */
    public void setTitle(String title) {
        buttonTextSelected = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 22, title);
        buttonTextSelected.setAlignment(Align.center);
        buttonTextSelected.setSize(getWidth(), getHeight());
        buttonTextSelected.setColor(Color.valueOf(PRESSED_TEXT_COLOR));

        buttonText = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 24, title);
        buttonText.setAlignment(Align.center);
        buttonText.setSize(getWidth(), getHeight());
        buttonText.setColor(Color.valueOf(UNPRESSED_TEXT_COLOR));

        addActor(buttonTextSelected);
        addActor(buttonText);
    }

    public void setIcon(String icon) {
        float imageSize = getHeight() * 0.7f;

        // The "1"-suffixed image is the unselected variant and the "0"-suffixed one the selected
        // variant. Both are centred and 70% of the button height square.
        buttonImage = setupImage(icon + "1", imageSize);
        buttonImageSelected = setupImage(icon + "0", imageSize);

        addActor(buttonImage);
        addActor(buttonImageSelected);
    }

    private Image setupImage(String imageName, float imageSize) {
        Image buttonImage = IdlePac.game.atlases().getImage("main", imageName);
        buttonImage.setAlign(Align.center);
        buttonImage.setSize(imageSize, imageSize);
        buttonImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        return buttonImage;
    }

    public void setNotificationVisible(boolean visible) {
        notificationImage.setVisible(visible);
    }

    private void onClick() {
        listener.onClick(this);
    }

    public void setPressed() {
        // Pressing sets the background tint before onSelectedChange switches which text and icon
        // variants are shown.
        background.setColor(Color.valueOf("6b5c7e"));
        selected = true;
        onSelectedChange();
    }

    public void setUnpressed() {
        background.setColor(Color.valueOf(UNPRESSED_BACKGROUND_COLOR));
        selected = false;
        onSelectedChange();
    }

    private void onSelectedChange() {
        // Only one of the title or icon pairs may exist. Each pair is assigned together, so
        // checking one member is enough, and calling this before setTitle or setIcon changes only
        // the flag.
        if(buttonText != null) {
            buttonTextSelected.setVisible(selected);
            buttonText.setVisible(!selected);
        }

        if(buttonImage != null) {
            buttonImageSelected.setVisible(selected);
            buttonImage.setVisible(!selected);
        }
    }

    public interface Listener {
        void onClick(TabButton tab);
    }

}
