/*
 * Draws a challenge entry with a background and icon frame in default and done variants, a
 * "BATTLE" button, a description and a status label. Layout is built in a fixed order because
 * later pieces size themselves from earlier ones. The button state comes from ChallengeHelper's
 * unlock and availability checks, and in the timer state a repeating task updates the countdown
 * each second and enables the button when the cooldown passes. Every state change also runs
 * updateState so the background variants follow the unlock state. Clicking while a challenge is
 * available records the attempt, hides the enclosing PrestigeScreen and opens the battle screen.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.ChallengeHelper;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.screens.PrestigeScreen;
import lv.yarr.idlepac.game.screens.challenge.ChallengeInner.DuelButtonType;
import lv.yarr.idlepac.game.services.ChallengeService;
import lv.yarr.idlepac.game.services.PrestigeService;

public class ChallengePanel extends Group {

    private PrestigeService prestigeService;

    private Image outer;
    private Image outerDone;
    private Image bannerBg;
    private Image bannerBgDone;

    private Group button;
    private Image btnEnabled;
    private Image btnDisabled;
    private Image buttonOnClick;
    private Label buttonLabel;
    private DuelButtonType buttonType;
    private ChallengeService challengeService;

    public ChallengePanel(float width, float height) {
        setSize(width, height);
        prestigeService = IdlePac.game.prestieges();
        challengeService = new ChallengeService(0);

        // Order matters: setupButton sizes the button from bannerBg, setupTexts sizes the label
        // from the button, and setButtonType needs both the button images and the label.
        setupBackground();
        setupBanner();
        setupButton();
        setupTexts();

        if(!ChallengeHelper.challengeUnlocked()){
            setButtonType(DuelButtonType.DISABLED_LEVEL);
        } else if(!ChallengeHelper.challengeAvailable()){
            setButtonType(DuelButtonType.DISABLED_TIMER);
        } else {
            setButtonType(DuelButtonType.ENABLED);
        }
    }

    private void setupTexts() {
        // Edge gap of 7.5% of the panel height, computed the same way in each setup method.
        float margin = getHeight() * 0.07499999f;

        buttonLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "a");
        // Right-aligned in a box from 18% to 68% of the panel width and as tall as the button, so
        // the status text sits on the button's row.
        buttonLabel.setAlignment(Align.right);
        buttonLabel.setPosition(getWidth() * 0.18f, margin);
        buttonLabel.setSize(getWidth() * 0.5f, button.getHeight());
        buttonLabel.setColor(Color.valueOf("88d1fe"));
        addActor(buttonLabel);

        Label description = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 27, "Take part in an hourly challenge");
        description.setAlignment(Align.topLeft);
        description.setWrap(true);
        // Wrapped text placed to the right of the banner, with its top edge one and a half margins
        // below the panel top.
        description.setSize(getWidth() - bannerBg.getWidth() - margin * 3, getHeight() / 2f);
        description.setColor(Color.valueOf("D7D7D7"));
        description.setPosition(bannerBg.getWidth() + margin * 4, getHeight() - description.getHeight() - margin - margin / 2);
        addActor(description);
    }

    private void setupButton() {
        float margin = getHeight() * 0.07499999f;
        // The button is 1.6 times the banner width and half its height; with a panel 200 high the
        // margin is 15, the banner 170 and the button 272 by 85, placed 15 from the right and
        // bottom edges.
        float width = bannerBg.getWidth() * 1.6f;

        button = new Group();
        button.setSize(width, bannerBg.getHeight() / 2);
        button.setPosition(getWidth() - margin - button.getWidth(), margin);
        addActor(button);

        // The enabled and locked images are stacked in the same place; setButtonType leaves only
        // one of them visible.
        btnEnabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade", 13, 13, 13, 13);
        btnEnabled.setSize(width, bannerBg.getHeight() / 2);
        btnEnabled.setPosition(0, 0);
        button.addActor(btnEnabled);

        btnDisabled = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
        btnDisabled.setSize(width, bannerBg.getHeight() / 2);
        btnDisabled.setPosition(0, 0);
        button.addActor(btnDisabled);


        // Pressed overlay, shown only while a touch is held and a challenge is available.
        buttonOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
        buttonOnClick.setSize(width, bannerBg.getHeight() / 2);
        buttonOnClick.setPosition(0, 0);
        buttonOnClick.setVisible(false);
        button.addActor(buttonOnClick);

        Label battle = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 24, "BATTLE");
        // Availability is read once here, so this label colour does not follow later changes.
        if (!ChallengeHelper.challengeAvailable()) {
            battle.setColor(Color.valueOf("E4E4E4"));
        }
        battle.setPosition(0, 0);
        battle.setSize(button.getWidth(), button.getHeight());
        battle.setAlignment(Align.center);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click is gated by ChallengeHelper.challengeAvailable() at the moment of the
                // click, not by buttonType.
                if (ChallengeHelper.challengeAvailable()) {
                    battleClicked();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (ChallengeHelper.challengeAvailable()) {
                    buttonOnClick.setVisible(true);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Hides the overlay on every release, whether or not it was shown.
                buttonOnClick.setVisible(false);
            }
        });

        button.addActor(battle);
    }

    private void battleClicked() {
        challengeService.setChallengeAttempt();
        ((PrestigeScreen)getParent().getParent().getParent()).hide();
        IdlePac.game.setBattleGameScreen();
    }

    private void setupBanner() {
        float margin = getHeight() * 0.07499999f;

        bannerBg = IdlePac.game.atlases().getNinePatchImage("main", "bg_icon_default", 13, 13, 13, 13);
        // Square frame 85% of the panel height, so the 7.5% margins above and below fill the
        // height exactly: 7.5 + 85 + 7.5 = 100.
        bannerBg.setSize(getHeight() * 0.85f, getHeight() * 0.85f);
        bannerBg.setPosition(margin, margin);
        addActor(bannerBg);

        // Done variant stacked on the default frame; updateState shows only one of the pair.
        bannerBgDone = IdlePac.game.atlases().getNinePatchImage("main", "bg_icon_done", 13, 13, 13, 13);
        bannerBgDone.setSize(getHeight() * 0.85f, getHeight() * 0.85f);
        bannerBgDone.setPosition(margin, margin);
        addActor(bannerBgDone);

        Image banner = IdlePac.game.atlases().getImage("main", "duel-2");
        banner.setSize(getHeight() * 0.7f, getHeight() * 0.7f);
        // The icon is 70% of the height, inset inside the frame: it spans 15% to 85% of the height
        // across and 17.5% to 87.5% up.
        banner.setPosition(getHeight() * 0.15f, getHeight() * 0.17500001f);
        addActor(banner);
    }

    private void setupBackground() {
        outer = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
        outer.setSize(getWidth(), getHeight());
        addActor(outer);

        // Drawn over the default background; updateState keeps one of the two visible.
        outerDone = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
        outerDone.setSize(getWidth(), getHeight());
        addActor(outerDone);
    }

    /**
     * Shows the done background and frame once the challenge is unlocked and the default ones
     * otherwise, so exactly one of each pair is visible after any call.
     */
    public void updateState() {
        if (ChallengeHelper.challengeUnlocked()) {
            bannerBg.setVisible(false);
            bannerBgDone.setVisible(true);

            outer.setVisible(false);
            outerDone.setVisible(true);
        } else {
            bannerBg.setVisible(true);
            bannerBgDone.setVisible(false);

            outer.setVisible(true);
            outerDone.setVisible(false);
        }
    }

    private void setButtonType(DuelButtonType buttonType) {
        this.buttonType = buttonType;
        switch (buttonType) {
            case ENABLED:
                buttonLabel.setVisible(false);
                btnDisabled.setVisible(false);
                btnEnabled.setVisible(true);
                break;
            case DISABLED_LEVEL:
                buttonLabel.setVisible(true);
                buttonLabel.setText("Level 30 required");
                btnDisabled.setVisible(true);
                btnEnabled.setVisible(false);
                break;
            case DISABLED_TIMER:
                buttonLabel.setVisible(true);
                // Remaining time plus one, truncated: 59.6 remaining gives 60 repeats.
                int secondsToUnlock = (int) (1 + challengeService.getTimeToNextBattle());
                btnDisabled.setVisible(true);
                btnEnabled.setVisible(false);

                updateTimer();

                // Fires at once and then every second for up to secondsToUnlock repeats; each run
                // refreshes the countdown and may enable the button.
                Timer.schedule(getUpdateTimerTask(),  0, 1, secondsToUnlock);
                break;
        }

        // Keeps the background variants in step with the unlock state after every state change.
        updateState();
    }

    private void updateTimer() {
        buttonLabel.setText("Next battle in " + Util.formatTime((int) challengeService.getTimeToNextBattle()));
    }

    private Timer.Task getUpdateTimerTask() {
        return new Timer.Task() {
            @Override
            public void run() {
                updateTimer();

                // The task checks the cooldown through the service, while the constructor checked
                // it through ChallengeHelper.
                if (challengeService.oneHourPassedSinceLastPlay()) {
                    setButtonType(DuelButtonType.ENABLED);
                }
            }
        };
    }
}
