/*
 * Runs the campaign play screen. It sizes the dot grid by whether the no-ads purchase is owned,
 * then builds the footer, field, header and ads panel stacked from the bottom up, and schedules
 * recurring game work as stage actions. It reacts to pacman, game and UX callbacks and to
 * event-manager events for rewards, purchases, prestige and the GDPR overlay. At most one away or
 * reward popup is open at a time, tracked in `whileYouWereAwayPopup`. Every money change goes
 * through `accountService`, followed by a header and footer refresh.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.AdBannerEvent;
import lv.yarr.idlepac.game.events.CoinsBoughtEvent;
import lv.yarr.idlepac.game.events.CoinsRewardedAdWatchedEvent;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;
import lv.yarr.idlepac.game.events.ShowPrestigeScreenEvent;
import lv.yarr.idlepac.game.helper.VibrationHelper;
import lv.yarr.idlepac.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.idlepac.game.screens.challenge.ChallengeDialog;
import lv.yarr.idlepac.game.screens.controllers.ChestController;
import lv.yarr.idlepac.game.screens.controllers.GdprWarningController;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.ControlService;
import lv.yarr.idlepac.game.services.DotsLogic;
import lv.yarr.idlepac.game.services.Earnings;
import lv.yarr.idlepac.game.services.GameListener;
import lv.yarr.idlepac.game.services.GameLogic;
import lv.yarr.idlepac.game.services.IntersectionService;
import lv.yarr.idlepac.game.services.LevelService;
import lv.yarr.idlepac.game.services.MoneyFallDown;
import lv.yarr.idlepac.game.services.UXListener;

public class GameScreen extends AbstractStageScreen implements PacmanListener, GameListener, UXListener, EventHandler {

    /**
     * Fills whatever screen height is left above the header once the footer, field and header
     * heights are subtracted.
     */
    private Group adsPanel;

    private GameField field;
    private Footer footer;
    private Header header;

    /**
     * The single open away or reward popup, or null when none is shown. Opening paths clear or
     * check it first, so an uncollected total is never dropped.
     */
    private AwayScreen whileYouWereAwayPopup;

    private final AccountService accountService;
    private final GameLogic gameLogic;

    private final DotsLogic dotsLogic;
    private MoneyFallDown moneyFallDown;
    private AiMovement aiMovement;
    private final ControlService controlService;
    private final LevelService levelService;
    private ChestController chestController;
    private IntersectionService intersectionService;
    private GdprWarningController gdprWarningController;

    public GameScreen(final GameLogic gameLogic, final AccountService accountService) {
        // When ads are shown, the grid loses `AD_HEIGHT_IN_TILES` rows to make room for the
        // banner.
        int dotsNumHeight = Constants.DOTS_NUM_HEIGHT;
        if(!IdlePac.game.accountService().isNoAdsPurchased()){
            dotsNumHeight = dotsNumHeight - Constants.AD_HEIGHT_IN_TILES;
        }

        this.accountService = accountService;
        this.gameLogic = gameLogic;

        // The grid is 15 columns wide, with the row count adjusted above.
        dotsLogic = new DotsLogic(15, dotsNumHeight);
        moneyFallDown = new MoneyFallDown(gameLogic, dotsLogic);
        aiMovement = new AiMovement(gameLogic, dotsLogic);
        controlService = new ControlService(gameLogic);
        levelService = new LevelService();
        chestController = new ChestController(stage, dotsLogic);

        // The order matters: the field is placed at the footer's height, the header at footer plus
        // field, and the ads panel uses all three heights.
        initFooter();
        gameField();
        initHeader();
        initAdsPanel();

        // `startedToWork` places pacmans on the field, so this must run after `gameField()`.
        activatePacmans();

        placeMe();

        intersectionService = new IntersectionService(this, gameLogic, dotsLogic);

        stage.addListener(controlService.getGestureControl());
        stage.addListener(controlService.getKeyboardControl());

        IdlePac.getGameEvents().sendScreenView("GameScreen");

        // Once a second, retired pacmans are paid and the level progress bar is refreshed. The
        // first run comes only after one delay, hence the direct call below.
        repeat(1, new Runnable() {
            @Override
            public void run() {
                processRetiredEarning();
                processProgressBar();
            }
        });

        //do it once
        processProgressBar();

        // All these timers are stage actions, so they advance with the stage delta, which `render`
        // caps at 0.05 s per frame.
        repeat(0.5f, new Runnable() {
            @Override
            public void run() {
                moneyFallDown.checkForMoneyFallDown();
            }
        });
        repeat(0.1f, new Runnable() {
            @Override
            public void run() {
                intersectionService.checkForCollisions();
            }
        });
        repeat(0.1f, new Runnable() {
            @Override
            public void run() {
                aiMovement.controlAI();
            }
        });

        repeat(5, new Runnable() {
            @Override
            public void run() {
                checkPrestige();
            }
        });

        // Only when exactly one screen has been cleared: a booster is placed 7 times, each
        // `POWERUP_WORKING_TIME + 5` seconds after the previous one.
        if (accountService.getScreensCleared() == 1) {
            exec(Constants.POWERUP_WORKING_TIME + 5, 7, new Runnable() {
                @Override
                public void run() {
                    dotsLogic.placeSomeBooster(gameLogic.shouldPlaceSuperBooster());
                }
            });
        }

        startBoostService();

        // Needs `header.getY()`, so it must come after `initHeader()`.
        gdprWarningController = new GdprWarningController(stage, header.getY(), 1.8f * Constants.TILE_SIZE);

        // The away popup is skipped when the stored balance is exactly zero.
        if (accountService.getMoney() != 0) {
            whileYouWereAway();
        }

        // The handler is removed again in `dispose`. Event types not listed here never reach
        // `handle`.
        IdlePac.game.getEventManager().addHandler(this, CoinsBoughtEvent.class, FacebookConnectedEvent.class, CoinsRewardedAdWatchedEvent.class, ShowPrestigeScreenEvent.class, GdprOverlayActionEvent.class);

        AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof CoinsBoughtEvent) {
            onCoinsBought((CoinsBoughtEvent) event);

        } else if (event instanceof FacebookConnectedEvent) {
            onFacebookConnected((FacebookConnectedEvent) event);

        } else if (event instanceof CoinsRewardedAdWatchedEvent) {
            onCoinsRewardedAdWatched((CoinsRewardedAdWatchedEvent) event);

        } else if (event instanceof ShowPrestigeScreenEvent) {
            showPrestigeScreen();

        } else if (event instanceof GdprOverlayActionEvent) {
            onGdprOverlayEvent((GdprOverlayActionEvent) event);
        }
    }

    private void onGdprOverlayEvent(GdprOverlayActionEvent event) {
        // On SHOWN, any pending popup is credited and closed at once and the banner is hidden. On
        // HIDDEN, the banner comes back.
        if (event.getAction() == GdprOverlayActionEvent.Action.SHOWN) {
            consumeAwayPopupIfExists();

            // Hide ad banner
            AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE);

        } else if (event.getAction() == GdprOverlayActionEvent.Action.HIDDEN) {
            // Show ad banner
            AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW);
        }
    }

    /**
     * Credits the popup's total, unless it is a reward that was credited when it opened, and hides
     * it without waiting for a click.
     */
    private void consumeAwayPopupIfExists() {
        if (whileYouWereAwayPopup != null) {
            double earnedTotal = whileYouWereAwayPopup.getEarnedTotal();
            // A REWARD popup's money was already added in `onReward`, so adding it here would pay
            // it twice.
            if (whileYouWereAwayPopup.getType() != AwayScreen.Type.REWARD) {
                accountService.addMoney(earnedTotal);
            }
            header.updateCurrentMoneyInstantly();
            footer.checkForButtons();

            whileYouWereAwayPopup.hide();
            whileYouWereAwayPopup = null;
        }
    }

    private void onCoinsRewardedAdWatched(CoinsRewardedAdWatchedEvent event) {
        onReward(event.getReward());
    }

    private void onFacebookConnected(FacebookConnectedEvent event) {
        onReward(event.getReward());
    }

    private void onCoinsBought(CoinsBoughtEvent event) {
        onReward(event.getCoins());
    }

    /**
     * Collects any open popup first so its total is not lost when the field is overwritten, then
     * credits the reward at once. The new REWARD popup's click only refreshes the display.
     * Example: an uncollected away total of 500 and a reward of 100 credit 500, then 100, and the
     * new popup shows 100.
     */
    private void onReward(double reward) {
        consumeAwayPopupIfExists();

        accountService.addMoney(reward);

        whileYouWereAwayPopup = new AwayScreen(reward, false, AwayScreen.Type.REWARD) {
            @Override
            protected void onClickCollected() {
                IdlePac.game.sounds().play("sfx_sounds_pause6_in");

                header.updateCurrentMoney();
                footer.checkForButtons();

                whileYouWereAwayPopup = null;
                hide();
            }
        };
        getStage().addActor(whileYouWereAwayPopup);
    }

    private void startBoostService() {
        // The service is told the same 1 s step that the repeat uses, so its internal timing
        // matches how often it is run.
        float boostUpdateTime = 1f;
        IdlePac.game.boostService().setDeltaTime(boostUpdateTime);
        repeat(boostUpdateTime, IdlePac.game.boostService());
    }

    private void processProgressBar() {
        header.setLevelProgress(levelService.getLevelProgress());
    }

    /**
     * Retired pacmans are off the field but still earn `getCurrentIncome() * BOTS_EATS_PER_SECOND`
     * on each call. Called once a second from the constructor's timer.
     */
    private void processRetiredEarning() {
        for (Pacman pacman : gameLogic.getPacmans()) {
            if (gameLogic.isRetired(pacman)) {
                IdlePac.game.accountService().earned(pacman.getCurrentIncome() * Constants.BOTS_EATS_PER_SECOND);
            }
        }
    }

    /**
     * At startup, every enabled pacman is placed on the field through the same path as one that
     * has just been hired.
     */
    private void activatePacmans() {
        Array<Pacman> pacmans = gameLogic.getPacmans();
        for (Pacman pacman : pacmans) {
            if (gameLogic.isEnabled(pacman)) {
                startedToWork(pacman);
            }
        }
    }

    private void initAdsPanel() {
        adsPanel = new Group();
        // The panel sits at the top of the screen, sized to the gap left above the header.
        adsPanel.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - footer.getHeight() - field.getHeight() - header.getHeight());
        adsPanel.setPosition(0, Gdx.graphics.getHeight() - adsPanel.getHeight());
        addActor(adsPanel);
    }

    private void initFooter() {
        // The footer takes the bottom 27% of the screen height.
        float footerHeight = Gdx.graphics.getHeight() * 0.27f;
        footer = new Footer(this, gameLogic, footerHeight);
        footer.setPosition(0, 0);
        stage.addActor(footer);
    }

    private void checkPrestige() {
        if (IdlePac.game.prestieges().isPrestigeAvailable()) {
            header.animatePrestigeButton();
        }
    }

    private void initHeader() {
        float heightRate = 0.09f;
        float headerY = footer.getHeight() + field.getHeight();
        float height = Gdx.graphics.getHeight() * heightRate;
        // `expandY` is the free space above the header, less the banner height. Header adds it to
        // its own height, so the header background reaches up to the banner. With no-ads, nothing
        // is reserved for the banner.
        float expandY = Gdx.graphics.getHeight() - headerY - height - Constants.BANNER_AD_HEIGHT;

        if (IdlePac.game.accountService().isNoAdsPurchased()) {
            expandY = Gdx.graphics.getHeight() - headerY - height;
        }

        header = new Header(this, gameLogic, Gdx.graphics.getWidth(), height, expandY);
        header.setPosition(0, headerY);
        stage.addActor(header);
    }

    private void gameField() {
        int dotsRows = dotsLogic.getRows();

        // Field height is `rows * TILE_SIZE` plus 0.3 per row.
        field = new GameField(
                dotsLogic,
                Gdx.graphics.getWidth(),
                dotsRows * Constants.TILE_SIZE + dotsRows * 0.3f,
                GameField.GameType.campaign);
        field.setPosition(0, footer.getHeight());
        stage.addActor(field);
    }

    private void placeMe() {
        field.placeMe(gameLogic.me());
        // The player's pacman becomes big when more than five pacmans are active or the
        // `YOUR_CREATURE` prestige is owned.
        if (gameLogic.getNumberOfActivePacmans() > 5 || Prestige.YOUR_CREATURE.isOwned()) {
            gameLogic.me().beBigSize(Constants.TEMPORARY_POWERUP);
        }
    }

    @Override
    public void render(float delta) {
        // Caps the frame delta at 0.05 s, so a long frame, for example 0.2 s after a resume,
        // advances actions and movement by only 0.05 s.
        super.render(Math.min(delta, 0.05f));
    }

    @Override
    public void startedToWork(Pacman pacman) {
        // Places the new pacman, then sweeps the whole list: retired ones are taken off the field
        // and the rest refresh their boosts.
        field.placePacman(pacman);

        Array<Pacman> pacmans = gameLogic.getPacmans();
        for (int i = 0; i < pacmans.size; i++) {
            Pacman pac = pacmans.get(i);
            if (gameLogic.isRetired(pac)) {
                field.removePacman(pac);
            } else {
                pac.updateBoosts();
            }
        }
    }

    public void whileYouWereAway() {
        double totalEarned = calculateMoneyWhileYouWereAway();

        // The analytics event is sent even when the total is zero. The popup appears only for a
        // non-zero total when no popup is already open.
        IdlePac.getGameEvents().sendYouWereAway(totalEarned);

        if (totalEarned != 0 && whileYouWereAwayPopup == null) {
            whileYouWereAwayPopup = new AwayScreen(totalEarned, false) {
                @Override
                protected void onClickCollected() {
                    IdlePac.game.sounds().play("sfx_sounds_pause6_in");

                    // Push permission is requested only when the popup has no reward multiplier.
                    // The credited amount is the popup's total read at click time.
                    if (!hasRewardMultiplier()) {
                        IdlePac.game.requestPushPermission();
                    }

                    accountService.addMoney(getEarnedTotal());
                    header.updateCurrentMoney();
                    footer.checkForButtons();

                    whileYouWereAwayPopup = null;
                    hide();
                }
            };
            getStage().addActor(whileYouWereAwayPopup);
        }
    }

    /**
     * Reads the saved `boost.state` JSON, which maps boost names to times. When it is non-empty
     * and the revenue booster is not active now, the time away is split into a part earning double
     * and a plain part. Example: 1000 s away with a stored 300.7 gives an int of 300, so earnings
     * for 700 s plus twice the earnings for 300 s. A stored 5000 gives 1000 doubled seconds and 0
     * plain.
     */
    private double calculateMoneyWhileYouWereAway() {
        long seconds = accountService.getSecondsSinceLastPlay();
        double result;
        String boostState = IdlePac.game.prefs().getString("boost.state");

        if (boostState != null && !boostState.equals("") && !IdlePac.game.boostService().isActive(BoostType.revenue_booster)) {

            ObjectMap<String, Float> boostTimes = new Json().fromJson(ObjectMap.class, boostState);
            float boost2Time = boostTimes.get(BoostType.revenue_booster.toString());
            // The boost cannot have run longer than the time away.
            int intBoost2Time = (int) Math.min(boost2Time, seconds);
            // Each part is computed with `Earnings.calculate` for its own number of seconds.
            Earnings earningsWithoutBooster = Earnings.calculate(gameLogic, seconds - intBoost2Time);
            Earnings earningsWithBooster = Earnings.calculate(gameLogic, intBoost2Time);

            double moneyWithoutBoost = earningsWithoutBooster.getTotalEarned();
            double moneyWithBoost = earningsWithBooster.getTotalEarned() * 2;

            Gdx.app.log("EARNING", "WITHOUT BOOST - Totally earned " + earningsWithoutBooster.getTotalEarned() + " with rate " + earningsWithoutBooster.getTotalEarningRate() + " seconds spent " + (seconds - intBoost2Time));
            Gdx.app.log("EARNING", "WITH BOOST - Totally earned " + earningsWithBooster.getTotalEarned() * 2.0 + " with rate " + earningsWithBooster.getTotalEarningRate() * 2.0 + " seconds spent " + intBoost2Time);
            result = moneyWithBoost + moneyWithoutBoost;

        } else {

            Earnings earning = Earnings.calculate(gameLogic, seconds);
            Gdx.app.log("EARNING", "Totally earned " + earning.getTotalEarned() + " with rate " + earning.getTotalEarningRate() + " seconds spent " + seconds);
            result = earning.getTotalEarned();

        }

        return result;
    }

    @Override
    public void show() {
        super.show();
        IdlePac.game.setClearColor(new Color(0.17647059f, 0.15686275f, 0.2f, 1));
        // Money is shown without animation when the screen appears, and the footer buttons are
        // rechecked against it.
        header.updateCurrentMoneyInstantly();
        footer.checkForButtons();
    }

    @Override
    public void upgraded(Pacman pacman) {
        footer.checkForButtons();
    }

    @Override
    public void meChange(Pacman newMe) {
    }

    @Override
    public void packmanUpgraded(Pacman pacman) {
        header.updateCurrentMoney();
    }

    /**
     * Records the prestige and resets level progress, removes regular pacmans from the field, and
     * resets the dots. The player's pacman is then placed again on the fresh grid before it grows
     * and the UI is refreshed.
     */
    public void prestigePurchased(Prestige prestige) {
        IdlePac.game.prestieges().prestigePurchased(prestige);
        levelService.reset();

        for (Pacman pacman : gameLogic.getRegularPacs()) {
            field.removePacman(pacman);
        }
        dotsLogic.reset();
        field.placeMe(gameLogic.me());
        gameLogic.me().setIncreaseSize();
        footer.checkForButtons();
        header.updatePrestigeButton();
        header.updateCurrentMoney();

        IdlePac.getGameEvents().sendPrestigePurchased(prestige.getId());
    }

    @Override
    public void onDotEaten(Pacman pacman) {
    }

    @Override
    public void freezeBoosterCollected() {
        moneyFallDown.freezePowerupTaken();
    }

    @Override
    public void onLevelCleared(Pacman pacman) {
        // Repositions the player's pacman before the dots are reset and refilled for the next
        // screen.
        gameLogic.me().adjustPacmanPosition();
        dotsLogic.reset();
        moneyFallDown.reset();

        // Increments the count that `sendLevelCleared` reports below.
        accountService.increaseScreensCleared();

        dotsLogic.placeSomeBooster(gameLogic.shouldPlaceSuperBooster());
        chestController.onLevelCleared();

        IdlePac.game.sounds().play("won");
        // `pacman` may be null. The device vibrates only when the player's own pacman cleared the
        // level.
        if (pacman != null && pacman.isMe()) {
            VibrationHelper.vibrate(500);
        }

        IdlePac.getGameEvents().sendLevelCleared(accountService.getScreensCleared(), accountService.getMoneyLevel());
    }

    @Override
    public void onMyPacGotPowerup(boolean isSuperPowerUp, Pacman pacman) {
    }

    @Override
    public void onCollectMoneyClicked() {
        header.updateCurrentMoney();
        footer.checkForButtons();
        footer.animateButtons();
        IdlePac.getGameEvents().sendSimpleEvent("header_collect");
    }

    @Override
    public void onPrestigeClicked() {
        showPrestigeScreen();
    }

    private void showPrestigeScreen() {
        getStage().addActor(new PrestigeScreen(levelService));
    }

    @Override
    public void onSettingsClicked() {
        getStage().addActor(new ChallengeDialog(gameLogic));
    }

    /**
     * Runs `task` `count` times, each after waiting `time` seconds. Example: `exec(2, 3, t)` runs
     * at 2, 4 and 6 s of stage time.
     */
    public void exec(float time, int count, Runnable task) {
        getStage().addAction(Actions.repeat(count, Actions.sequence(Actions.delay(time), Actions.run(task))));
    }

    /**
     * Like `exec`, but without end. The first run comes after one full delay.
     */
    public void repeat(float time, Runnable task) {
        getStage().addAction(Actions.forever(Actions.sequence(Actions.delay(time), Actions.run(task))));
    }

    public GameLogic getGameLogic() {
        return gameLogic;
    }

    public Footer getFooter() {
        return footer;
    }

    @Override
    public void dispose() {
        super.dispose();
        footer.dispose();
        gdprWarningController.dispose();
        // Unregisters the handler so events stop reaching this disposed screen.
        IdlePac.game.getEventManager().removeHandler(this);
    }
}
