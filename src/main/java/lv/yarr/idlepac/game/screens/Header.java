/*
 * Draws the top bar: a tinted nine-patch background, the collect button on the left, the money and
 * level panel next to it, and the prestige button on the right. The group's height includes
 * `expandY` for the space above, while the children are sized from `contentWidth` and
 * `contentHeight`. Each frame, `act` feeds the earned amount to the collect button and steps the
 * `MoneyCollectionController`. `GameScreen` calls the public methods to refresh money, progress
 * and the prestige button.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Colors;
import lv.yarr.idlepac.game.screens.controllers.MoneyCollectionController;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.screens.elements.MoneyLevelPanel;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;
import lv.yarr.idlepac.game.services.PacmanService;
import lv.yarr.idlepac.game.services.UXListener;

public class Header extends Group {
    private HeaderCollectButton collectButton;
    private MoneyLevelPanel moneyLevelPanel;
    private PrestigeButton prestigeButton;
    /**
     * Accumulates frame time and is never reset, so from 0.3 s onward the collect button is
     * refreshed every frame.
     */
    private float timeToCollectMoney = 0;

    private final float contentWidth;
    private final float contentHeight;
    private final PacmanService pacmanService;
    private final UXListener uxListener;

    private float padding;
    private final MoneyCollectionController moneyCollectionController;

    public Header(UXListener uxListener, PacmanService pacmanService, float width, float height, float expandY) {
        // The group is `height + expandY` tall. Children are centred on this full height through
        // `getHeight()`, not on `contentHeight`.
        setSize(width, height + expandY);
        this.contentWidth = width;
        this.contentHeight = height;
        this.pacmanService = pacmanService;
        this.uxListener = uxListener;

        // Padding is 1.9% of the width.
        padding = getWidth() * 0.019f;

        setupBackground();
        setupCollectButton();
        setupMoneyLevelPanel();
        setupPrestigeButton();

        moneyCollectionController = new MoneyCollectionController(collectButton, uxListener);
    }

    private void setupBackground() {
        final Image background = IdlePac.game.atlases().getNinePatchImage("main", "background2", 10, 10, 10, 10);
        background.setSize(getWidth(), getHeight());
        background.setPosition(0, 0);
        background.setColor(Colors.HEADER_COLOR);
        addActor(background);
    }

    private void setupCollectButton() {
        collectButton = new HeaderCollectButton(contentWidth * 0.25f, contentHeight * 0.65f);
        collectButton.setPosition(padding, (getHeight() - collectButton.getHeight()) / 2);
        addActor(collectButton);

    }

    private void setupMoneyLevelPanel() {
        moneyLevelPanel = new MoneyLevelPanel(contentWidth * 0.44f, contentHeight);
        // Starts three paddings to the right of the collect button's right edge.
        moneyLevelPanel.setPosition(collectButton.getWidth() + collectButton.getX() + 3 * padding, (getHeight() - moneyLevelPanel.getHeight()) / 2);
        addActor(moneyLevelPanel);
    }

    private void setupPrestigeButton() {
        float prestigeButtonWidth = contentWidth * 0.15f;
        float prestigeButtonHeight = contentHeight * 0.7f;
        prestigeButton = new PrestigeButton(prestigeButtonWidth, prestigeButtonHeight);
        // Right-aligned, one padding in from the content's right edge.
        prestigeButton.setPosition(contentWidth - prestigeButtonWidth - padding, (getHeight() - prestigeButtonHeight) / 2);
        prestigeButton.addListener(new PrestigeButtonClicked());
        addActor(prestigeButton);

    }

    @Override
    public void act(float delta) {
        timeToCollectMoney += delta;
        if (timeToCollectMoney >= 0.3f) {
            collectButton.setMoney(IdlePac.game.accountService().getEarned());
        }

        // Stepped before `super.act`, so the controller updates ahead of the child actors.
        moneyCollectionController.update(delta);

        super.act(delta);
    }

    void updatePrestigeButton() {
        prestigeButton.updateState();
    }

    public void updateCurrentMoneyInstantly() {
        moneyLevelPanel.updateCurrentMoneyInstantly();
    }

    public void updateCurrentMoney() {
        moneyLevelPanel.updateCurrentMoney();
    }

    public void setLevelProgress(float progress) {
        moneyLevelPanel.setProgress(progress);
    }

    public void animatePrestigeButton() {
        prestigeButton.animatePrestigeButton();
    }

    /**
     * Forwards prestige button clicks to the `UXListener`.
     */
    private class PrestigeButtonClicked extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            uxListener.onPrestigeClicked();
        }
    }

}
