/*
 * Card for one boost type: background layers, icon, description, a time label and an inner "Power
 * up" button with an ad icon. A forever-repeating one-second action runs UpdateTimeRunnable. It
 * reads the remaining time from BoostService and switches the card between the active look
 * (countdown in accent colour, highlighted background) and the idle look (full duration, plain
 * background). When an active boost reaches zero, the runnable asks the footer's pac buttons to
 * recheck, choosing which ones by boost type. The enabled state lives only in the inner button's
 * enabled image visibility. setEnabled writes it, and both isEnabled and the touch listener read
 * it.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.services.GameLogic;

public class BoostButton extends Group {

    /**
     * Tint of the time label while the boost is running.
     */
    private static final Color ACTIVE_TIME_COLOR = Color.valueOf("85d0ff");

    private final GameLogic gameLogic;
    private BoostType boostType;

    private Image background;
    private Image backgroundOnClick;
    private Image backgroundRetired;
    private Image selectedBackground;
    private Label timeLabel;
    private UpgradeButton upgradeButton;

    public BoostButton(GameLogic gameLogic, BoostType boostType, float buttonWidth, float buttonHeight) {
        this.gameLogic = gameLogic;
        this.boostType = boostType;
        setSize(buttonWidth, buttonHeight);

        addBackground();
        addBoostIconImage();
        // touchDown returns false when disabled, so scene2d sends no touchUp to this listener and
        // the pressed background never appears. Returning true is what makes touchUp arrive.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean handled = true;
                if (isEnabled()) {
                    backgroundOnClick.setVisible(true);
                } else {
                    handled = false;
                }
                return handled;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Hides the pressed background wherever the finger is lifted, including outside
                // the card.
                super.touchUp(event, x, y, pointer, button);
                backgroundOnClick.setVisible(false);
            }

        });

        // Children are drawn without pushing a transform for this group, so scaling or rotating it
        // will not change how it draws.
        setTransform(false);
        addUpgradeButton();
        addLabels();

        // Runs once at once so the labels are right before the first one-second delay. After that
        // the action repeats only while this actor is acting on a stage.
        UpdateTimeRunnable updateTimeRunnable = new UpdateTimeRunnable();
        updateTimeRunnable.run();
        addAction(Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(updateTimeRunnable))));
    }

    private void addLabels() {
        // Placeholder text. The first run replaces it.
        timeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "3m 0s");
        timeLabel.setWidth(getWidth());
        timeLabel.setAlignment(Align.center);
        timeLabel.setY(getHeight() * 0.37f);

        addActor(timeLabel);

        // Builds a dedicated font whose glyph set is just the description's characters. The
        // negative spaceY tightens line spacing for two-line text: at size 36, spaceY is -9.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = Gdx.graphics.getWidth() / 30;
        parameter.spaceY = -parameter.size/4;
        parameter.characters = boostType.getDescription();
        BitmapFont font = IdlePac.game.fonts().createCustomFont("SF-UI-Display-Bold", parameter);
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        Label descriptionLabel = new Label(boostType.getDescription(), style);
        descriptionLabel.setWidth(getWidth());
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setHeight(getHeight() * 0.25f);
        // Pins the description to the top quarter of the card.
        descriptionLabel.setY(getHeight() - descriptionLabel.getHeight());

        addActor(descriptionLabel);
    }

    public BoostType getBoostType() {
        return boostType;
    }

    private void addUpgradeButton() {
        // For a card 200 wide, the inner button is 174 wide and placed at x = y = 13. Both
        // coordinates come from the horizontal margin.
        upgradeButton = new UpgradeButton(getWidth() * 0.87f, getHeight() * 0.3f );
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
        // Square icon at 25% of card height, centred horizontally, with its bottom at half height.
        image.setPosition((getWidth() - image.getWidth()) / 2, getHeight() * 0.5f);

        addActor(image);
    }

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

        // Add order puts the selected highlight above the normal and retired backgrounds, and the
        // pressed overlay above everything.
        addActor(background);
        addActor(backgroundRetired);
        addActor(selectedBackground);
        addActor(backgroundOnClick);
    }

    /**
     * Only forwards to the inner button; isEnabled reads the same state back.
     */
    public void setEnabled(boolean isEnabled) {

        if (isEnabled) {
            upgradeButton.setButtonEnabled();
        } else {
            upgradeButton.setButtonDisabled();
        }
    }

    public boolean isEnabled() {
        return upgradeButton.isEnabled();
    }

    /**
     * time starts at -1 so the first run always differs from the read value and writes the labels,
     * even for a boost at zero. enabled records whether the last change seen was active, so the
     * expiry handlers fire once per active-to-zero transition.
     */
    class UpdateTimeRunnable implements Runnable {

        private int time = -1;
        private boolean enabled = false;
        private BoostService boostService = IdlePac.game.boostService();

        @Override
        public void run() {
            // Truncating to int means the labels are rewritten only when the whole-second value
            // changes.
            int snapshotTime = (int) boostService.getTime(boostType);
            String fullBoostTime = Util.formatTime((int)boostType.getTime());
            if (snapshotTime != time) {
                time = snapshotTime;
                if (snapshotTime > 0) {
                    enabled = true;
                    String formattedTime = Util.formatTime(snapshotTime);
                    timeLabel.setText(formattedTime);
                    timeLabel.setColor(ACTIVE_TIME_COLOR);
                    // While active, the button text shows how much one more take would add, for
                    // example "(+" plus the formatted 180 seconds for speed_booster.
                    String boostText = "Power up" + "\n" + "(+" + fullBoostTime + ")";
                    upgradeButton.boostLabel.setText(boostText);
                    selectedBackground.setVisible(true);
                    background.setVisible(false);
                } else {
                    timeLabel.setText(fullBoostTime);
                    timeLabel.setColor(Color.WHITE);
                    upgradeButton.boostLabel.setText("Power up");
                    selectedBackground.setVisible(false);
                    background.setVisible(true);
                    if (enabled) {
                        enabled = false;
                        // Each boost type refreshes a different set of footer buttons when it
                        // ends.
                        switch (boostType) {
                            case self_booster:
                                handleBooster1Disable();
                                break;
                            case revenue_booster:
                                handleBooster2Disable();
                                break;
                            case speed_booster:
                                handleBooster3Disable();
                                break;
                        }
                    }
                }
            }
        }

        private void handleBooster1Disable() {
            // Only the player's own pac button is rechecked.
            gameScreen().getFooter().getMyPacButton().checkButton();
        }

        private void handleBooster2Disable() {
            // Every pac button in the footer is rechecked.
            Array<PacButton> pacButtons = gameScreen().getFooter().getAllPacButtons();
            for (int i = 0; i < pacButtons.size; i++) {
                pacButtons.get(i).checkButton();
            }
        }

        /**
         * Runs only for pacmans that are not the player's own. Each gets speed_booster's speed
         * multiplier set as its velocity multiplier and then updateBoosts called.
         */
        private void handleBooster3Disable() {
            Array<PacButton> pacButtons = gameScreen().getFooter().getAllPacButtons();
            for (int i = 0; i < pacButtons.size; i++) {
                PacButton b = pacButtons.get(i);
                if (!b.isMe()) {
                    b.getPacman().setVelocityMultiplier(BoostType.speed_booster.getYourPackmansSpeedMultiplier());
                    pacButtons.get(i).getPacman().updateBoosts();
                }
            }
        }

        private GameScreen gameScreen() {
            // Requires the current screen to be a GameScreen; any other screen makes the cast
            // throw.
            return (GameScreen) IdlePac.game.getScreen();
        }
    }

    /**
     * Inner button using the same three-layer background pattern, with an ad icon and a two-line
     * label. boostLabel is package-private so UpdateTimeRunnable can set its text.
     */
    class UpgradeButton extends Group {

        private Image enabled;
        private final Image enabledOnClick;
        private Image disabled;
        private Image adImage;
        Label boostLabel;

        public UpgradeButton(float width, float height) {
            setSize(width, height);

            enabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_blue", 13,13,13,13);
            enabled.setSize(getWidth(), getHeight());
            enabledOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_icon_done", 13,13,13,13);
            enabledOnClick.setSize(getWidth(), getHeight());
            enabledOnClick.setVisible(false);
            disabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13,13,13,13);
            disabled.setSize(getWidth(), getHeight());

            adImage = IdlePac.game.atlases().getImage("main", "icon_ad");
            // For a height of 60, the icon is 42 square with a 9-pixel left pad, the same as its
            // vertical margin.
            float adImageSize = getHeight() * 0.7f;
            float adImageHpad = (getHeight() - adImageSize) / 2;
            adImage.setSize(adImageSize, adImageSize);
            adImage.setPosition(adImageHpad, (getHeight() - adImage.getHeight()) / 2);

            boostLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "Power up" + "\n" + "(+1 min)");
            boostLabel.setColor(Color.WHITE);
            // The label fills the width to the right of the icon, so its centred text avoids the
            // icon.
            boostLabel.setSize(getWidth() - adImageSize - adImageHpad, getHeight());
            boostLabel.setPosition(adImage.getRight(), getY());
            boostLabel.setAlignment(Align.center);

            addActor(enabled);
            addActor(enabledOnClick);
            addActor(disabled);

            addActor(adImage);
            addActor(boostLabel);
        }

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

        /**
         * Hidden and disabled both make this false, because only the enabled image's visibility is
         * checked.
         */
        public boolean isEnabled() {
            return enabled.isVisible();
        }
    }
}
