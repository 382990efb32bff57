/*
 * Abstract scene2d button that shows the upgrade for one Pacman. It stacks three nine-patch
 * backgrounds (normal, pressed and locked), a cost label, and a left icon column holding an up
 * arrow, a percent badge or a lock. Subclasses supply setUpgradeLabel and setButtonVisibility.
 * checkUpgradeButton runs the label step, then the icon step, then the subclass visibility step,
 * so one call refreshes the whole button. Touch feedback is kept apart from that refresh:
 * onTouchDown and onTouchUp only toggle the pressed overlay. Whether the pacman is working is
 * asked of the PacmanService on each check.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.services.PacmanService;

public abstract class UpgradeButton extends Group {

    private final PacmanService gameLogic;
    /**
     * Package-private so subclasses can read the pacman when they build their label and
     * visibility.
     */
    Pacman pacman;

    private Image enabled;
    private final Image enabledOnClick;
    private Image disabled;
    /**
     * Package-private so subclasses can set its text and colour in setUpgradeLabel.
     */
    Label upgradeCostLabel;
    private Image upArrowImage;
    private Image procentImage;
    private final Label percentLabel;
    private Image lockImage;

    public UpgradeButton(Pacman pacman, PacmanService service, float width, float height) {
        setSize(width, height);
        this.gameLogic = service;
        this.pacman = pacman;
        // The 13-pixel insets on each side keep the corners unstretched when the image is resized
        // to the button.
        enabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_green", 13,13,13,13);
        enabled.setSize(getWidth(), getHeight());
        enabledOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13,13,13,13);
        enabledOnClick.setSize(getWidth(), getHeight());
        // The pressed overlay starts hidden. It is added after the normal background, so it draws
        // on top of it when shown.
        enabledOnClick.setVisible(false);
        disabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13,13,13,13);
        disabled.setSize(getWidth(), getHeight());

        // Font size follows screen width by integer division. On a 1080-pixel-wide screen that is
        // 1080 / 27 = 40. The first text is the pacman's current upgrade cost.
        upgradeCostLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 27, Currency.formatMoney(pacman.getUpgradeCost()));
        upgradeCostLabel.setColor(Color.WHITE);
        upgradeCostLabel.setSize(getWidth() * 0.8f, getHeight());
        // The label spans 80% of the width starting at 15%, which leaves the left strip for the
        // icon column.
        upgradeCostLabel.setPosition(getWidth() * 0.15f, getY());
        upgradeCostLabel.setAlignment(Align.center);

        upArrowImage = IdlePac.game.atlases().getImage("main", "icon_upgrade");
        upArrowImage.setSize(getWidth() * 0.15f, getWidth() * 0.35f);
        // Icon height is taken from the width, not the height. For a 200x80 button the arrow is
        // 30x70 and sits at (5, 5), centred vertically.
        upArrowImage.setPosition(getWidth() * 0.025f, (getHeight() - upArrowImage.getHeight()) / 2);

        procentImage = IdlePac.game.atlases().getImage("main", "icon_effect_red");
        procentImage.setSize(getWidth() * 0.15f, getWidth() * 0.35f);
        // Top-aligns the badge: y = height - iconHeight + 1% of iconHeight, so it reaches slightly
        // past the top edge.
        procentImage.setPosition(getWidth() * 0.025f, getHeight() - procentImage.getHeight() + (procentImage.getHeight() * 0.01f));
        procentImage.setAlign(Align.top);

        percentLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "%");
        percentLabel.setAlignment(Align.top);
        // The "%" label takes the badge's exact bounds, so the text overlays the badge image.
        percentLabel.setSize(procentImage.getWidth(), procentImage.getHeight());
        percentLabel.setPosition(procentImage.getX(), procentImage.getY());


        lockImage = IdlePac.game.atlases().getImage("main", "icon_lock");
        lockImage.setSize(getWidth() * 0.14f, getWidth() * 0.18f);
        lockImage.setPosition(getWidth() * 0.025f, (getHeight() - lockImage.getHeight()) / 2);


        // Add order is draw order: backgrounds first, the locked image above the normal one, then
        // the icons, and the cost label last so it stays on top.
        addActor(enabled);
        addActor(enabledOnClick);
        addActor(disabled);
        addActor(upArrowImage);
        addActor(procentImage);
        addActor(percentLabel);
        addActor(lockImage);
        addActor(upgradeCostLabel);

    }

    private void setPriceIcon() {

        // A working pacman shows the arrow. The percent badge is added only when the
        // PRICE_OFF_GHOST prestige is owned and the pacman is not the player's own. A pacman that
        // is not working shows only the lock.
        if (isWorking()) {
            lockImage.setVisible(false);
            upArrowImage.setVisible(true);

            if (Prestige.PRICE_OFF_GHOST.isOwned() && !pacman.isMe()) {
                procentImage.setVisible(true);
                percentLabel.setVisible(true);
            } else {
                procentImage.setVisible(false);
                percentLabel.setVisible(false);
            }

        } else {
            upArrowImage.setVisible(false);
            procentImage.setVisible(false);
            percentLabel.setVisible(false);
            lockImage.setVisible(true);
        }
    }

    /**
     * Asks the service each time, so the icon state is never cached here.
     */
    boolean isWorking() {
        return gameLogic.isWorking(pacman);
    }

    public void onTouchDown() {
        enabledOnClick.setVisible(true);
    }

    public void onTouchUp() {
        enabledOnClick.setVisible(false);
    }

    /**
     * The subclass visibility step runs last, so any colour it sets on the cost label wins over
     * the earlier steps.
     */
    public void checkUpgradeButton() {
        setUpgradeLabel();
        setPriceIcon();
        setButtonVisibility();
    }

    /**
     * Hides both backgrounds and greys the cost text. The pressed overlay is not touched.
     */
    void setButtonHidden() {
        upgradeCostLabel.setColor(Color.GRAY);
        enabled.setVisible(false);
        disabled.setVisible(false);
    }

    void setButtonEnabled() {
        upgradeCostLabel.setColor(Color.WHITE);
        enabled.setVisible(true);
        disabled.setVisible(false);
    }

    void setButtonDisabled() {
        upgradeCostLabel.setColor(Color.WHITE);
        enabled.setVisible(false);
        disabled.setVisible(true);
    }

    abstract void setButtonVisibility();

    abstract void setUpgradeLabel();

}
