/*
 * Fills the challenge popup with the player's pacman, two enemy pacmen, a "VS" label and a duel
 * button whose state decides whether a battle can start. On construction the button gets one of
 * three states from the player's money level, prestige and the time since the last challenge. In
 * the timer state a repeating task refreshes a countdown label each second and switches to the
 * enabled state once the cooldown is over. Clicking the enabled button records the attempt, hides
 * the parent dialog and opens the battle screen.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.services.ChallengeService;
import lv.yarr.idlepac.game.services.GameLogic;
import lv.yarr.idlepac.game.services.PrestigeService;

public class ChallengeInner extends Group {

    private ChallengeService challengeService;
    private PrestigeService prestigeService;
    private final GameLogic gameLogic;

    private DuelButton duelButton;
    private Label buttonLabel;
    private DuelButtonType buttonType;

    public ChallengeInner(GameLogic gameLogic, float width, float height) {
        setSize(width, height);
        this.gameLogic = gameLogic;

        // This one service instance answers the cooldown checks and also records each attempt.
        challengeService = new ChallengeService(0);
        prestigeService = new PrestigeService(gameLogic);

        // setupButton must run before setButtonType, which uses buttonLabel and duelButton.
        setupMyPac();
        setupEnemy();
        setupLabels();
        setupButton();

        // Locked unless the money level is at least 30 or the player has prestiged once; e.g.
        // level 12 with no prestige gives DISABLED_LEVEL, while level 12 with one prestige goes on
        // to the cooldown check.
        if(!(IdlePac.game.accountService().getMoneyLevel() >= 30 || prestigeService.hasAtLeastOnePrestige())) {
            setButtonType(DuelButtonType.DISABLED_LEVEL);
        } else if(!challengeService.oneHourPassedSinceLastPlay()){
            setButtonType(DuelButtonType.DISABLED_TIMER);
        } else {
            setButtonType(DuelButtonType.ENABLED);
        }
    }

    private void setupButton() {

        // Placeholder text; setButtonType either replaces it or hides the label.
        buttonLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 28, "AAA");
        buttonLabel.setAlignment(Align.center);
        buttonLabel.setPosition((getWidth() - buttonLabel.getWidth())/2, this.getHeight()*0.3f);
        buttonLabel.setColor(Color.WHITE);
        addActor(buttonLabel);

        duelButton = new DuelButton(getWidth() * 0.6f, getHeight() * 0.15f);
        duelButton.addListener(new DuelClickListener());
        duelButton.setPosition((getWidth() - duelButton.getWidth()) / 2, getHeight() * 0.125f);
        addActor(duelButton);
    }

    private void setupLabels() {
        Label vs = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 16, "VS");
        vs.setAlignment(Align.center);
        vs.setPosition((getWidth() - vs.getWidth()) / 2, getHeight() * 0.57f);
        vs.setColor(Color.WHITE);
        addActor(vs);
    }

    private void setupEnemy() {
        Table table = new Table();

        // Enemy icons are squares 10% of the panel height, in a full-width table placed at 40% of
        // the height.
        float size = getHeight() * 0.1f;
        table.setSize(getWidth(), size);
        table.setPosition(0, getHeight() * 0.4f);
        Image pacman1 = IdlePac.game.atlases().getImage("main", PacmanType.N1.getImageName());
        pacman1.setSize(size, size);
        table.add(pacman1);

        Image pacman2 = IdlePac.game.atlases().getImage("main", PacmanType.N2.getImageName());
        pacman2.setSize(size, size);
        table.add(pacman2);
        addActor(table);
    }

    private void setupMyPac() {
        String myPacImageName = gameLogic.me().getPacmanType().getImageName();
        Image pacman = IdlePac.game.atlases().getImage("main", myPacImageName);
        float size = getWidth() * 0.2f;
        pacman.setSize(size, size);
        pacman.setPosition((getWidth() - pacman.getWidth()) / 2, getHeight() * 0.7f);
        addActor(pacman);
    }

    /**
     * Button states, also used by ChallengePanel.
     */
    enum DuelButtonType {
        DISABLED_LEVEL,
        DISABLED_TIMER,
        ENABLED
    }

    private void switchToBattleScreen() {
        challengeService.setChallengeAttempt();
        ((ChallengeDialog)getParent()).hide();
        IdlePac.game.setBattleGameScreen();
    }

    private void setButtonType(DuelButtonType buttonType) {
        this.buttonType = buttonType;
        switch (buttonType) {

            case ENABLED:
                buttonLabel.setVisible(false);
                break;
            case DISABLED_LEVEL:
                buttonLabel.setVisible(true);
                buttonLabel.setText("Level 30 required");
                break;
            case DISABLED_TIMER:
                buttonLabel.setVisible(true);
                // Remaining time plus one, truncated: 125.4 remaining gives 126.
                int secondsToUnlock = (int) (1 + challengeService.getTimeToNextBattle());
                // Fills the label at once so the placeholder text is never shown.
                updateTimer();
                // Runs the task now and then once per second for up to secondsToUnlock repeats, so
                // the countdown keeps ticking until the cooldown ends.
                Timer.schedule(getUpdateTimerTask(),  0, 1, secondsToUnlock);
                break;
        }

        // The button gets the same state so its look matches the label.
        duelButton.setButtonType(buttonType);
    }

    private Timer.Task getUpdateTimerTask() {
        return new Timer.Task() {
            @Override
            public void run() {
                updateTimer();

                // Once the cooldown has passed, the state becomes ENABLED, which hides the
                // countdown label.
                if(challengeService.oneHourPassedSinceLastPlay()) {
                    setButtonType(DuelButtonType.ENABLED);
                }
            }
        };
    }

    private void updateTimer() {
        buttonLabel.setText("Next battle in " + Util.formatTime((int) challengeService.getTimeToNextBattle()));
    }

    private class DuelClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Only the enabled state starts a battle; clicks in either disabled state do nothing.
            switch (buttonType) {
                case ENABLED:
                    switchToBattleScreen();
                    break;
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Press and release are passed to the button so it can change its look, and still
            // reach ClickListener so the click itself is detected.
            duelButton.onTouchDown();
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            duelButton.onTouchUp();
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
