/*
 * Builds a chest reward card from stacked nine-patch backgrounds, the boost icon, the boost's
 * duration and description text, and an inner ad-backed upgrade button. Whether the card reacts to
 * touch is read from the inner button's state, which callers switch with setEnabled; a touch on an
 * enabled card shows the pressed background until release. Children are added in draw order, so
 * the backgrounds sit beneath the icon, the button and the labels.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

public class ChestBoostButton extends Group {

    private Image background;
    private Image backgroundOnClick;
    private Image backgroundRetired;
    private Image selectedBackground;

    private Label timeLabel;

    private UpgradeButton upgradeButton;

    private BoostType boostType;

    public ChestBoostButton(BoostType boostType, float buttonWidth, float buttonHeight) {
        this.boostType = boostType;
        setSize(buttonWidth, buttonHeight);
        addBackground();
        addBoostIconImage();
        // Returning false from touchDown when disabled means this listener gets no matching
        // touchUp, so the pressed background never appears on a disabled card.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean handled = true;
                if (ChestBoostButton.this.isEnabled()) {
                    backgroundOnClick.setVisible(true);
                } else {
                    handled = false;
                }
                return handled;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                backgroundOnClick.setVisible(false);
            }

        });
        // With transform off, children are drawn without a group matrix, so rotation and scale set
        // on this group are not applied to them.
        setTransform(false);
        addUpgradeButton();
        addLabels();
        // Must run after addUpgradeButton and addLabels, because it writes to timeLabel and to the
        // upgrade button's label.
        setup();
    }

    /**
     * Fills the time label with the boost duration formatted by Util.formatTime, replaces the
     * button's two-line placeholder with a single line, and starts with only the default
     * background visible.
     */
    private void setup() {

        String fullBoostTime = Util.formatTime((int)boostType.getTime());

        timeLabel.setText(fullBoostTime);
        timeLabel.setColor(Color.WHITE);
        upgradeButton.boostLabel.setText("Power up");

        selectedBackground.setVisible(false);
        background.setVisible(true);
    }

    private void addLabels() {
        // The "3m 0s" text is a placeholder until setup overwrites it; the font size is one
        // thirtieth of the screen width, for example 36 px on a 1080 px screen.
        timeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "3m 0s");
        timeLabel.setWidth(getWidth());
        timeLabel.setAlignment(Align.center);
        timeLabel.setY(getHeight() * 0.37f);
        addActor(timeLabel);

        // The description gets its own generated font that holds only the glyphs of its text, with
        // line spacing tightened by a quarter of the size (size 36 gives spaceY -9).
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = Gdx.graphics.getWidth() / 30;
        parameter.spaceY = -parameter.size / 4;
        parameter.characters = boostType.getDescription();
        BitmapFont font = IdlePac.game.fonts().createCustomFont("SF-UI-Display-Bold", parameter);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        Label descriptionLabel = new Label(boostType.getDescription(), style);
        descriptionLabel.setWidth(getWidth());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setHeight(getHeight() * 0.25f);
        descriptionLabel.setY(getHeight() - (descriptionLabel.getHeight()));
        addActor(descriptionLabel);

    }

    public BoostType getBoostType() {
        return boostType;
    }

    private void addUpgradeButton() {
        // The upgrade button is 87% of the card width and 30% of its height, centred horizontally.
        upgradeButton = new UpgradeButton(getWidth() * 0.87f, getHeight() * 0.3f);
        upgradeButton.setPosition((getWidth() - upgradeButton.getWidth()) / 2, (getWidth() - upgradeButton.getWidth()) / 2);
        addActor(upgradeButton);
    }

    private boolean isButtonClickable() {
        return true;
    }

    private void addBoostIconImage() {
        Image image = IdlePac.game.atlases().getImage("main", boostType.getIcon());
        float imageSize = getHeight() * 0.25f;
        image.setSize(imageSize, imageSize);
        // The icon is a square a quarter of the card height, centred horizontally with its bottom
        // at mid-height.
        image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() * 0.5f));
        addActor(image);
    }

    /**
     * All four backgrounds fill the card and are switched by visibility rather than swapped; the
     * selected overlay ignores touches so it never takes input from the card.
     */
    private void addBackground() {
        background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(getWidth(), getHeight());
        background.setPosition(getWidth() * 0.01f, getHeight() * 0.01f);

        backgroundRetired = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default_retired", 13, 13, 13, 13);
        backgroundRetired.setSize(getWidth(), getHeight());
        backgroundRetired.setPosition(getWidth() * 0.01f, getHeight() * 0.01f);
        backgroundRetired.setVisible(false);

        backgroundOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        backgroundOnClick.setSize(getWidth(), getHeight());
        backgroundOnClick.setVisible(false);
        backgroundOnClick.setPosition(getWidth() * 0.01f, getHeight() * 0.01f);

        selectedBackground = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_active100", 25, 25, 25, 25);
        selectedBackground.setTouchable(Touchable.disabled);
        selectedBackground.setSize(getWidth(), getHeight());
        selectedBackground.setVisible(false);
        selectedBackground.setPosition(getWidth() * 0.001f, getHeight() * 0.01f);

        addActor(background);
        addActor(backgroundRetired);
        addActor(selectedBackground);
        // Added last so the pressed state covers the other backgrounds.
        addActor(backgroundOnClick);
    }

    public void setEnabled(boolean enabled){
        if (enabled) {
            upgradeButton.setButtonEnabled();
        }else{
            upgradeButton.setButtonDisabled();
        }
    }

    /**
     * Reports whether the upgrade button's enabled background is visible, so it follows the last
     * setEnabled call.
     */
    public boolean isEnabled(){
        return upgradeButton.isEnabled();
    }

    /**
     * Ad-style button made of a blue or locked nine-patch behind an ad icon and a text label, with
     * its state kept purely in which background is visible.
     */
    class UpgradeButton extends Group {

        private Image enabled;
        private final Image enabledOnClick;
        private Image disabled;
        private Image adImage;
        Label boostLabel;


        public UpgradeButton(float width, float height) {
            setSize(width, height);
            enabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_blue", 13, 13, 13, 13);
            enabled.setSize(getWidth(), getHeight());

            enabledOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_icon_done", 13, 13, 13, 13);
            enabledOnClick.setSize(getWidth(), getHeight());
            enabledOnClick.setVisible(false);

            disabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
            disabled.setSize(getWidth(), getHeight());

            adImage = IdlePac.game.atlases().getImage("main", "icon_ad");
            float adImageSize = getHeight() * 0.7f;
            // The ad icon is a square 70% of the button height, padded equally on the left and
            // vertically; with height 50 it is 35 px with 7.5 px padding, and the label takes the
            // width minus 42.5 px to its right.
            float adImageHpad = (getHeight() - adImageSize) / 2;
            adImage.setSize(adImageSize, adImageSize);
            adImage.setPosition(adImageHpad, (getHeight() - adImage.getHeight()) / 2);

            boostLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "Power up\n(+1 min)");
            boostLabel.setColor(Color.WHITE);
            boostLabel.setSize(getWidth() - adImageSize - adImageHpad, getHeight());
            boostLabel.setPosition(adImage.getRight(), getY());
            boostLabel.setAlignment(Align.center);

            addActor(enabled);
            addActor(enabledOnClick);
            addActor(disabled);
            addActor(adImage);
            addActor(boostLabel);
        }

        /**
         * Hides both backgrounds so isEnabled reports false, and greys the label.
         */
        void setButtonHidden() {
            boostLabel.setColor(Color.GRAY);
            enabled.setVisible(false);
            disabled.setVisible(false);
        }

        void setButtonEnabled() {
            boostLabel.setColor(Color.WHITE);
            enabled.setVisible(true);
            disabled.setVisible(false);

        }

        void setButtonDisabled() {
            boostLabel.setColor(Color.WHITE);
            enabled.setVisible(false);
            disabled.setVisible(true);
        }

        public boolean isEnabled() {
            return enabled.isVisible();
        }
    }
}
