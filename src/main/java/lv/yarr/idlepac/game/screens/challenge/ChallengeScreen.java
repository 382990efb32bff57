/*
 * Runs a head-to-head challenge in which the player's pacman and AI-driven rivals race to eat the
 * dots on one shared board. The constructor builds a single DotsLogic and a single DuelPacmans and
 * hands both to the AI, collision and control services, so all of them act on the same board and
 * the same pacmans. A stage action repeating every 0.1 s moves the AI and checks collisions, and a
 * libGDX Timer drops speed power-ups. Each cleared level is either a victory, which starts a
 * harder round with one more enemy, or a loss, which ends the challenge with a reward offer.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.AbstractStageScreen;
import lv.yarr.idlepac.game.screens.GameField;
import lv.yarr.idlepac.game.screens.GameMessages;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.ChallengeService;
import lv.yarr.idlepac.game.services.ControlService;
import lv.yarr.idlepac.game.services.DotsLogic;
import lv.yarr.idlepac.game.services.GameListener;
import lv.yarr.idlepac.game.services.IntersectionService;

public class ChallengeScreen extends AbstractStageScreen implements GameListener, TakeRewardListener {

    /**
     * Board width in tiles; activatePacmans also uses it to bound the random start column.
     */
    static final int COLS = 15;

    GameField gameField;
    GameMessages gameMessages;
    BattleHeader battleHeader;

    private final DotsLogic dotsLogic;
    private final DuelPacmans pacmanService;
    private final AiMovement aiMovement;
    private final IntersectionService intersectionService;
    private final ControlService controlService;
    private final ChallengeService challengeRewards;

    private Timer.Task powerupTask;


    /**
     * Scores are per round and are zeroed in nextRound, while victories keeps counting and decides
     * the reward size.
     */
    int myScore = 0;
    int enemyScore = 0;
    int round = 1;
    int victories = 0;
    /**
     * Board height in tiles, further reduced in the constructor when ads are shown.
     */
    private int rows = Constants.IS_IPAD ? 18 : 24;
    /**
     * Vertical space kept at the top for the banner ad; zero when no-ads was bought.
     */
    private float bannerHeight;

    public ChallengeScreen(PacmanType currentType, double totalRate) {
        super();


        // Rows must shrink before DotsLogic is built, because the board size is fixed at
        // construction, e.g. 24 minus AD_HEIGHT_IN_TILES rows on a phone with ads.
        if(!IdlePac.game.accountService().isNoAdsPurchased()) {
            rows -= Constants.AD_HEIGHT_IN_TILES;
        }
        dotsLogic = new DotsLogic(COLS, rows);
        pacmanService = new DuelPacmans(currentType);
        aiMovement = new AiMovement(pacmanService, dotsLogic);
        intersectionService = new IntersectionService(this, pacmanService, dotsLogic);
        controlService = new ControlService(pacmanService);
        challengeRewards = new ChallengeService(totalRate);

        this.bannerHeight = IdlePac.game.accountService().isNoAdsPurchased() ? 0 : Constants.BANNER_AD_HEIGHT;

        // The order matters: the game field is placed below the header using its height, and
        // activatePacmans needs gameField to exist.
        setupHeader();
        setupGamefield();
        setupMessages();

        // The AI stays still until the player first touches the screen; the listener added below
        // unpauses it.
        aiMovement.setPaused(true);
        activatePacmans();

        if (Prestige.YOUR_CREATURE.isOwned()) {
            pacmanService.me().setIncreaseSize();
        }

        setupBoosters();
        setupTimers();
        stage.addListener(controlService.getGestureControl());
        stage.addListener(controlService.getKeyboardControl());
        // Any touch on the stage resumes the AI, including after nextRound pauses it between
        // rounds.
        stage.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                aiMovement.setPaused(false);
            }
        });

        IdlePac.getGameEvents().sendScreenView("ChallengeScreen");
    }

    @Override
    public void show() {
        super.show();
        IdlePac.game.setClearColor(new Color(45f/255f, 40f/255f, 51f/255f, 1));
    }

    @Override
    public void hide() {
        super.hide();
        // A challenge screen is never shown again, so its power-ups stop for good.
        powerupTask.cancel();
    }

    private void setupMessages() {
        gameMessages = new GameMessages(Gdx.graphics.getWidth() * 0.7f, Gdx.graphics.getHeight() * 0.1f);
        gameMessages.setPosition((Gdx.graphics.getWidth() - gameMessages.getWidth()) / 2, (Gdx.graphics.getHeight() - gameMessages.getHeight()) / 2);
        addActor(gameMessages);
    }

    private void setupBoosters() {
        // Cancels any power-up task still running, so starting a new round never leaves two tasks
        // dropping boosters.
        if (powerupTask != null && powerupTask.isScheduled()) powerupTask.cancel();
        // First run after 3 s, then every 7 s for five repeats, each turning one inner dot into a
        // speed power-up.
        powerupTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // MathUtils.random is inclusive, so with 15 columns this picks 1..13 and never a
                // border tile.
                int col = MathUtils.random(1, dotsLogic.getCols() - 2);
                int row = MathUtils.random(1, dotsLogic.getRows() - 2);
                dotsLogic.getDot(col, row).setType(Dot.DotType.SPEED_POWERUP);
            }
        }, 3, 7, 5);
    }

    private void setupTimers() {
        // AI steps and collision checks run together every 0.1 s, as a stage action on the render
        // thread.
        repeat(0.1f, new Runnable() {
            @Override
            public void run() {
                aiMovement.controlAI();
                intersectionService.checkForCollisions();
            }
        });
    }

    private void activatePacmans() {
        Array<Pacman> pacmans = pacmanService.getPacmans();
        for (Pacman pacman : pacmans) {
            // Each pacman starts on a random tile that is not on the board's border.
            gameField.placePacman(pacman, MathUtils.random(1, COLS - 2), MathUtils.random(1, dotsLogic.getRows() - 2));
        }
    }

    private void setupGamefield() {
        gameField = new GameField(dotsLogic, Gdx.graphics.getWidth(), dotsLogic.getRows() * Constants.TILE_SIZE, GameField.GameType.challenge);
        // Stacks the field directly under the header and banner, measuring from the top of the
        // screen.
        gameField.setPosition(0, Gdx.graphics.getHeight() - gameField.getHeight() - battleHeader.getHeight() - bannerHeight);
        addActor(gameField);
    }

    private void setupHeader() {
        float height = 0.09f;
        battleHeader = new BattleHeader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * height);
        // The header takes the top 9% of the screen, just below the banner space.
        battleHeader.setPosition(0, Gdx.graphics.getHeight() * (1 - height) - bannerHeight);
        battleHeader.setRound(round);
        battleHeader.addTakeRewardListener(this);
        addActor(battleHeader);
    }

    @Override
    public void onDotEaten(Pacman pacman) {
        // Dots eaten by the player's pacman or by a custom-unlock type count toward the player;
        // every other pacman scores for the enemy side.
        if (pacman.isMe() || pacman.getPacmanType().isCustomUnlock()) {
            myScore += 1;
            battleHeader.setMyCounter(myScore);
        } else {
            enemyScore += 1;
            battleHeader.setEnemyCounter(enemyScore);
        }
    }

    @Override
    public void onLevelCleared(Pacman pacman) {
        // A tie counts as a victory, so with 40 dots split 20 to 20 the player advances.
        if (myScore >= enemyScore) {
            IdlePac.game.sounds().play("won");
            victories++;

            gameMessages.showVicotryMessage(round);

            IdlePac.getGameEvents().sendChallengePassed(round);

            nextRound();
        } else {
            // On a loss the board is not reset; the reward button is shown and the challenge ends
            // when it is pressed.
            gameMessages.showGetReward(victories);
            battleHeader.showRewardButton(victories, challengeRewards.getEarningPerVictory(victories));

            IdlePac.game.sounds().play("won");

            IdlePac.getGameEvents().sendChallengeFinished(round);
        }
    }

    private void nextRound() {
        // Stopping every pacman and pausing the AI lets the new round wait for the player's next
        // touch.
        stopEnemyPacmans();

        round++;
        battleHeader.setRound(round);
        dotsLogic.reset();
        myScore = 0;
        enemyScore = 0;
        battleHeader.setMyCounter(myScore);
        battleHeader.setEnemyCounter(enemyScore);

        // Round N has one more enemy than round N-1, so difficulty rises with each victory; the
        // new pacman is placed without a given tile.
        Pacman pacman = pacmanService.addOneEnemy();
        gameField.placePacman(pacman);

        setupBoosters();
    }

    private void stopEnemyPacmans() {
        aiMovement.setPaused(true);
        for (Pacman pacman : pacmanService.getPacmans()) {
            pacman.stop();
        }
    }

    @Override
    public void onMyPacGotPowerup(boolean isSuperPowerUp, Pacman pacman) {

    }

    @Override
    public void freezeBoosterCollected() {

    }

    @Override
    public void onGetRewardClicked() {
        IdlePac.game.sounds().play("sfx_sounds_pause6_in");

        // Pays out based on the number of victories before leaving for the main game screen.
        challengeRewards.applyReward(victories);

        IdlePac.game.setGameScreen();
    }

    public void repeat(float time, Runnable task) {
        // Loops forever: wait `time` seconds, run the task, repeat; the action lives on this
        // screen's stage.
        getStage().addAction(Actions.forever(Actions.sequence(Actions.delay(time), Actions.run(task))));
    }
}
