/*
 * Builds a scene2d menu card: a nine-patch background with a pressed-state overlay, an icon in the
 * upper part, a wrapping title label in the middle and an inner ActionButton along the bottom. The
 * enabled state lives in the ActionButton, as which of its two background images is visible. Touch
 * handling shows the pressed overlay and calls the onClick hook only while the card is enabled.
 * addUpdateRunnable lets subclasses refresh text at a fixed period through actions, and dispose is
 * an empty hook for subclasses.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public class MenuButton extends Group {
    protected Image icon;
    protected Label label;
    protected ActionButton actionButton;
    private Image background;
    private Image backgroundPressed;

    private final int labelFontSize;
    private final int actionFontSize;

    public MenuButton(String title, String iconName, String actionText, float width, float height) {
        setSize(width, height);

        // Font sizes follow the screen width in pixels: on a 1080-pixel-wide screen the label uses
        // 36 and the action text 40.
        labelFontSize = Gdx.graphics.getWidth() / 30;
        actionFontSize = Gdx.graphics.getWidth() / 27;

        // The background is added first so it draws beneath the icon, action button and label
        // added later.
        addBackground();
        addIconImage(iconName);

        addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for a disabled card means scene2d delivers no touchUp for that
                // touch, and the pressed overlay never shows.
                boolean accept;
                if (isEnabled()) {
                    backgroundPressed.setVisible(true);
                    accept = true;
                } else {
                    accept = false;
                }
                return accept;
            }

            @Override public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Hides the overlay whether the touch ends inside the card or outside it.
                backgroundPressed.setVisible(false);

            }
        });
        addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Checked again at click time, because the card can be disabled between touch down
                // and release.
                if (isEnabled()) {
                    onClick();
                }
            }
        });
        // Without transform, the group draws its children straight in stage coordinates; this is
        // cheaper but ignores any rotation or scale set on the card.
        setTransform(false);

        // The action button must exist before the final setEnabled, which delegates to it; the
        // label is added after it, so the label draws on top.
        addActionButton(actionText);
        addLabel(title);

        setEnabled(true);
    }

    /**
     * Hook called on a click while the card is enabled; subclasses call super first.
     */
    protected void onClick() { }

    public void addUpdateRunnable(Runnable runnable, float secondsToUpdate) {
        // Running once first fills in the text right away instead of after the first delay. The
        // repeating action then runs it every secondsToUpdate seconds for as long as the card is
        // acted on.
        runnable.run();
        addAction(Actions.forever(Actions.sequence(Actions.delay(secondsToUpdate), Actions.run(runnable))));
    }

    private void addLabel(String title) {
        label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", labelFontSize, title);
        // A height of two font sizes leaves room for a title wrapped onto two lines.
        label.setSize(getWidth(), labelFontSize * 2);
        label.setAlignment(Align.center);
        label.setY(getHeight() * 0.4f);
        label.setWrap(true);
        addActor(label);
    }

    private void addActionButton(String actionText) {
        actionButton = new ActionButton(getWidth() * 0.87f, getHeight() * 0.3f, actionText);
        // Both offsets use the width difference, so the bottom gap equals each side gap: with the
        // button at 0.87 of the card width, each gap is 6.5% of the width.
        actionButton.setPosition((getWidth() - actionButton.getWidth()) / 2f,
                (getWidth() - actionButton.getWidth()) / 2f);
        addActor(actionButton);
    }

    private void addIconImage(String iconName) {
        icon = setupIcon(iconName);
        addActor(icon);
    }

    protected Image setupIcon(String iconName) {
        Image image = IdlePac.game.atlases().getImage("main", iconName);
        // The side of the square is 36% of the card height; with y at 59%, the icon's top sits at
        // 95% of the height.
        float iconSide = getHeight() * 0.36f;
        image.setSize(iconSide, iconSide);
        image.setPosition((getWidth() - image.getWidth()) / 2f, getHeight() * 0.59f);
        return image;
    }

    private void addBackground() {
        background = IdlePac.game.atlases().getNinePatchImage("main",
                "bg_item_default", 13, 13, 13, 13);
        background.setSize(getWidth(), getHeight());
        // Both images share the same small offset, so the pressed overlay covers the default
        // background exactly.
        background.setPosition(getWidth() * 0.01f, getHeight() * 0.01f);

        backgroundPressed = IdlePac.game.atlases().getNinePatchImage("main",
                "bg_item_done", 13, 13, 13, 13);
        backgroundPressed.setSize(getWidth(), getHeight());
        // Stays hidden until a touch lands on an enabled card.
        backgroundPressed.setVisible(false);
        backgroundPressed.setPosition(getWidth() * 0.01f, getHeight() * 0.01f);

        addActor(background);
        addActor(backgroundPressed);
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            actionButton.setButtonEnabled();
        } else {
            actionButton.setButtonDisabled();
        }
    }

    public boolean isEnabled() {
        // True when the ActionButton's enabled image is visible.
        return actionButton.isEnabled();
    }

    public void dispose() { }

    /**
     * An inner bar with stacked enabled and disabled backgrounds and a label on top; which
     * background is visible is the enabled state.
     */
    class ActionButton extends Group {
        Image icon;
        Label actionLabel;

        private Image enabled;
        private Image disabled;

        public ActionButton(float width, float height, String actionText) {
            setSize(width, height);

            enabled = IdlePac.game.atlases().getNinePatchImage("main",
                    "btn_blue", 13, 13, 13, 13);
            enabled.setSize(getWidth(), getHeight());

            disabled = IdlePac.game.atlases().getNinePatchImage("main",
                    "btn_locked", 13, 13, 13, 13);
            disabled.setSize(getWidth(), getHeight());

            actionLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", actionFontSize, actionText);
            actionLabel.setColor(Color.WHITE);
            actionLabel.setSize(getWidth(), getHeight());
            actionLabel.setPosition(0, getY());
            actionLabel.setAlignment(Align.center);

            addActor(enabled);
            addActor(disabled);
            addActor(actionLabel);
        }

        void setEnabled(boolean enabled) {
            if (enabled) {
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        }

        void setButtonEnabled() {
            actionLabel.setColor(Color.WHITE);
            enabled.setVisible(true);
            disabled.setVisible(false);
        }

        void setButtonDisabled() {
            // The label stays white in both states; only the background image changes.
            actionLabel.setColor(Color.WHITE);
            enabled.setVisible(false);
            disabled.setVisible(true);
        }

        /**
         * Adds an optional icon, centered by a Container that fills the bar, with a side 70% of
         * the bar height.
         */
        void addIcon(String icon) {
            this.icon = IdlePac.game.atlases().getImage("main", icon);
            float iconSide = getHeight() * 0.7f;
            this.icon.setSize(iconSide, iconSide);
            Container<Image> iconCont = new Container<>(this.icon);
            iconCont.setFillParent(true);
            iconCont.size(this.icon.getWidth(), this.icon.getHeight()).align(Align.center);
            addActor(iconCont);
        }

        void setLabelVisible(boolean visible) {
            actionLabel.setVisible(visible);
        }

        void setIconVisible(boolean visible) {
            // icon is only set by addIcon, so it can be null here.
            if (icon != null) {
                icon.setVisible(visible);
            }
        }

        public boolean isEnabled() {
            // Visibility is the only record of the state, so hiding the enabled image anywhere
            // else would also stop clicks.
            return enabled.isVisible();
        }
    }
}
