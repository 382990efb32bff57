/*
 * Builds one tappable card for a pacman: stacked nine-patch backgrounds, a portrait, level and
 * income labels, a multiplier banner and an upgrade button, all sized as fractions of the card.
 * Touches go through a ClickListener to a PacUpgradeController, which act advances each frame and
 * which calls upgrade back, so a press upgrades once or repeatedly while held. upgrade changes the
 * pacman through GameLogic and reports to the PacmanListener. checkButton re-reads pacman and game
 * state to refresh colours, visibility and texts, and isButtonClickable is checked afresh on each
 * touch, click and upgrade.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.events.ShowPrestigeScreenEvent;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.PacmanListener;
import lv.yarr.idlepac.game.services.GameLogic;

public class PacButton extends Group implements PacUpgradeController.Listener {
    private final GameLogic gameLogic;
    private Pacman pacman;
    private Image background;
    private Image backgroundRetired;
    private Image backgroundOnClick;
    private Image selectedBackground;
    private Label currentLevelLabel;
    private Label currentIncomeLabel;
    private UpgradeButton upgradeButton;
    private PrestigeBanner incomeMultiplierBanner;
    private PacmanListener pacmanListener;
    private PacUpgradeController upgradeController;

    /**
     * Build order matters: the backgrounds must exist before setActivePacman toggles them, and the
     * banner and the upgrade button (made inside addLabels) must exist before checkButton uses
     * them; children added later draw above earlier ones, so the labels sit over the portrait.
     */
    public PacButton(GameLogic gameLogic, final Pacman pacman, float buttonWidth, float buttonHeight, PacmanListener pacmanListener) {
        this.gameLogic = gameLogic;
        this.pacman = pacman;
        this.pacmanListener = pacmanListener;
        setSize(buttonWidth, buttonHeight);
        addBackground();
        addPrestigeFlags();
        setActivePacman();
        addAdvertiseImage();
        addLabels();
        checkButton();
        upgradeController = new PacUpgradeController(this);

        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The pressed background and the hold-to-repeat timer only start when the press
                // could upgrade right now.
                if (isButtonClickable()) {
                    backgroundOnClick.setVisible(true);
                    upgradeButton.onTouchDown();
                    upgradeController.onTouchDown();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Cleanup runs unconditionally, so the timer stops and the pressed look clears
                // even if the press was never clickable.
                super.touchUp(event, x, y, pointer, button);
                backgroundOnClick.setVisible(false);
                upgradeButton.onTouchUp();
                upgradeController.onTouchUp();
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A tap upgrades only when no held repeat already fired during this press; see
                // PacUpgradeController.clicked.
                if (isButtonClickable()) {
                    upgradeController.clicked();
                } else {
                    // A blocked tap on a custom-unlock pacman (locked, or short of money) opens
                    // the prestige screen instead; other blocked taps do nothing.
                    if (PacButton.this.upgradeButton.pacman.getPacmanType().isCustomUnlock()) {
                        ShowPrestigeScreenEvent.dispatch(IdlePac.game.getEventManager());
                    }
                }
            }
        });
        // Without transform the group draws its children with a plain offset, which batches
        // cheaply, but rotation and scale set on this group are not applied.
        setTransform(false);

        // Only the N2 card runs this: every 3 seconds, forever, BuyRunnable decides whether to
        // bounce it.
        if (getPacman().getPacmanType() == PacmanType.N2) {
            addAction(Actions.forever(Actions.sequence(
                    Actions.delay(3f),
                    Actions.run(new BuyRunnable())
            )));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The upgrade controller has no clock of its own; its repeat timer advances only through
        // this per-frame call.
        upgradeController.update(delta);
    }

    /**
     * For custom-unlock pacmans, locked means never clickable and unlocked at level 0 means
     * clickable without any money check. Every other case, including all regular pacmans, depends
     * on affording getUpgradeCost.
     */
    private boolean isButtonClickable() {
        if (this.pacman.getPacmanType().isCustomUnlock()) {
            if (!this.pacman.isPacmanUnlocked()) {
                return false;
            } else if (this.pacman.getLevel() == 0) {
                return true;
            }
        }
        return IdlePac.game.accountService().enoughMoney(this.pacman.getUpgradeCost());
    }

    private void addPrestigeFlags() {
        // Starts with placeholder text and pink colour; updateBanners sets the real multiplier and
        // colour and decides visibility.
        incomeMultiplierBanner = new PrestigeBanner(Color.valueOf("ff78d7"), "x5 ", getWidth() * 0.25f, getHeight() * 0.1f);
        incomeMultiplierBanner.setPosition(getWidth() - incomeMultiplierBanner.getWidth(), getHeight() * 0.73f);
        incomeMultiplierBanner.setVisible(false);
        addActor(incomeMultiplierBanner);
    }

    private void setActivePacman() {
        // The selected background replaces the default one for the player's own pacman;
        // checkButton calls this after checkLabels, so this choice wins.
        if (pacman.isMe()) {
            selectedBackground.setVisible(true);
            background.setVisible(false);
        } else {
            background.setVisible(true);
            selectedBackground.setVisible(false);
        }
    }

    @Override
    public void upgrade() {
        // Rechecked here because a held press keeps calling upgrade while money runs down.
        if (isButtonClickable()) {
            IdlePac.game.sounds().play("click");
            // On the first upgrade of a pacman that is not yet enabled, it may take over as the
            // player's pacman, and either way the listener is told it started working.
            if (!gameLogic.isEnabled(pacman)) {
                Pacman previousMe = gameLogic.me();
                if (gameLogic.shouldChangeMyPac(pacman, previousMe)) {
                    previousMe.setDecreaseSize();
                    pacmanListener.meChange(pacman);
                    gameLogic.setMe(pacman);
                }
                pacmanListener.startedToWork(pacman);
            }
            pacman.upgradeLevel();
            pacmanListener.upgraded(pacman);
            // Income is recalculated before the labels refresh so the income text shows the new
            // level's value.
            pacman.recalculateCurrentIncome();
            updateLabelValues();
            pacmanListener.packmanUpgraded(pacman);
        }
    }

    private void updateLabelValues() {
        currentLevelLabel.setText(Integer.toString(pacman.getLevel()));
        currentIncomeLabel.setText(getIncomeLabel());
    }

    private void addLabels() {
        final float pad = getHeight() * 0.02f;
        // Font sizes come from the screen width by integer division, e.g. a 720 px wide screen
        // gives 31 for the level and 28 for the income.
        currentLevelLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 23, Integer.toString(pacman.getLevel()));
        currentLevelLabel.setPosition(getWidth() * 0.05f, getHeight() - currentLevelLabel.getHeight() - pad);
        currentLevelLabel.setColor(Color.valueOf("85d0ff"));
        currentLevelLabel.setAlignment(Align.left);

        currentIncomeLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 25, getIncomeLabel());
        // Right-aligned using the preferred width of the text present at creation, with 1.5 times
        // the top padding on the right.
        currentIncomeLabel.setPosition(getWidth() - currentIncomeLabel.getPrefWidth() - pad * 1.5f, getHeight() - currentIncomeLabel.getHeight() - pad);
        currentIncomeLabel.setColor(Color.WHITE);
        currentIncomeLabel.setAlignment(Align.right | Align.top);

        setupButton();
        addActor(currentIncomeLabel);
        addActor(currentLevelLabel);
    }

    private String getIncomeLabel() {
        // Three cases: the player's working pacman shows current income as a plain amount, another
        // working pacman shows current income per second, and a pacman not working shows future
        // income per second.
        return this.gameLogic.isWorking(pacman) ? pacman.isMe() ? Currency.formatMoney(pacman.getCurrentIncome()) : getIncomePerSecString(pacman.getCurrentIncome()) : getIncomePerSecString(pacman.getFutureIncome());
    }

    private String getIncomePerSecString(double income) {
        return Currency.formatMoney(Constants.BOTS_EATS_PER_SECOND * income) + "/s";
    }

    private void setupButton() {
        // Custom-unlock types get SpecialUpgradeButton and all others RegularUpgradeButton, both
        // 87% of the card width and 30% of its height.
        if (pacman.getPacmanType().isCustomUnlock()) {
            upgradeButton = new SpecialUpgradeButton(pacman, gameLogic, getWidth() * 0.87f, getHeight() * 0.3f);
        } else {
            upgradeButton = new RegularUpgradeButton(pacman, gameLogic, getWidth() * 0.87f, getHeight() * 0.3f);
        }
        // Centred horizontally; the y offset reuses the horizontal margin, so the gap below equals
        // each side gap.
        upgradeButton.setPosition((getWidth() - upgradeButton.getWidth()) / 2, (getWidth() - upgradeButton.getWidth()) / 2);
        addActor(upgradeButton);
    }

    private void addAdvertiseImage() {
        Image image = IdlePac.game.atlases().getImage("main", pacman.getPacmanType().getImageName());
        image.setSize(getWidth() * 0.5f, getWidth() * 0.5f);
        image.setPosition((getWidth() - image.getWidth()) / 2, getHeight() * 0.42f);
        addActor(image);
    }

    private void addBackground() {
        background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        background.setSize(getWidth(), getHeight());

        backgroundRetired = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default_retired", 13, 13, 13, 13);
        backgroundRetired.setSize(getWidth(), getHeight());
        backgroundRetired.setVisible(false);

        backgroundOnClick = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        backgroundOnClick.setSize(getWidth(), getHeight());
        backgroundOnClick.setVisible(false);

        selectedBackground = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_active100", 25, 25, 25, 25);
        selectedBackground.setSize(getWidth(), getHeight());
        selectedBackground.setVisible(false);

        // Add order is draw order: the pressed background comes last so it covers the others while
        // a touch is down.
        addActor(background);
        addActor(backgroundRetired);
        addActor(selectedBackground);
        addActor(backgroundOnClick);
    }

    /**
     * Full refresh after game state changes: income, texts, colours, banner, selected background,
     * then the upgrade button's own state.
     */
    public void checkButton() {
        pacman.recalculateCurrentIncome();
        updateLabelValues();
        checkLabels();
        updateBanners();
        setActivePacman();
        upgradeButton.checkUpgradeButton();
    }

    private void updateBanners() {
        int incomeMultiplier = getPacman().getIncomeMultiplier();
        // Shown only for a working pacman with a multiplier above 1, pink for the player's own
        // pacman and orange otherwise; e.g. multiplier 3 shows "x3".
        if (!isWorking()) {
            incomeMultiplierBanner.setVisible(false);
        } else if (incomeMultiplier <= 1) {
            incomeMultiplierBanner.setVisible(false);
        } else {
            incomeMultiplierBanner.setVisible(true);
            incomeMultiplierBanner.setMultiplier(incomeMultiplier);
            incomeMultiplierBanner.setBannerColor(isMe() ? Color.valueOf("ff78d7") : Color.valueOf("ff8c3f"));
        }
    }

    private void checkLabels() {
        // Working pacmans show both labels, and retired ones also get orange income text and the
        // retired background; non-working ones hide the level and grey out the income.
        if (isWorking()) {
            if (isRetired()) {
                currentIncomeLabel.setColor(Color.valueOf("ffb342"));
                backgroundRetired.setVisible(true);
                background.setVisible(false);
            } else {
                currentIncomeLabel.setColor(Color.WHITE);
                backgroundRetired.setVisible(false);
                background.setVisible(true);
            }
            currentIncomeLabel.setVisible(true);
            currentLevelLabel.setVisible(true);
        } else {
            currentIncomeLabel.setVisible(true);
            currentLevelLabel.setVisible(false);
            backgroundRetired.setVisible(false);
            currentIncomeLabel.setColor(Color.GRAY);
        }
    }

    public void animateCollectEarning() {
        // Only retired pacmans animate: the income label hops up half its height in 0.1 s and
        // bounces back in 0.4 s, ending where it started.
        if (gameLogic.isRetired(pacman)) {
            final float amountY = currentIncomeLabel.getHeight() * 0.5f;
            currentIncomeLabel.addAction(Actions.sequence(
                    Actions.moveBy(0, amountY, 0.1f),
                    Actions.moveBy(0, -amountY, 0.4f, Interpolation.bounceOut)));
        }
    }

    private boolean isRetired() {
        return gameLogic.isRetired(pacman);
    }

    private boolean isWorking() {
        return gameLogic.isWorking(pacman);
    }

    public boolean isMe() {
        return pacman.isMe();
    }

    public Pacman getPacman() {
        return pacman;
    }

    /** Bounces the button while only one pacman works and the player can afford N2. */
    class BuyRunnable implements Runnable {
        @Override
        public void run() {
            // Checked at each run, so the bounce stops once a second pacman is active or money
            // drops below N2's initial cost; each bounce is two 0.2 s hops of 4% of the card
            // height.
            if (PacButton.this.gameLogic.getNumberOfActivePacmans() == 1) {
                double n2Cost = PacmanType.N2.getInitialCost();
                double yourMoney = IdlePac.game.accountService().getMoney();
                if (yourMoney >= n2Cost) {
                    addAction(Actions.repeat(2, Actions.sequence(
                            Actions.moveBy(0, getHeight() * 0.04f, 0.1f),
                            Actions.moveBy(0, -getHeight() * 0.04f, 0.1f)
                    )));
                }
            }
        }
    }
}
