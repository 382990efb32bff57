/*
 * Boots and runs the whole game as a libGDX Game: create builds the settings, asset managers,
 * overlays, services, per-frame systems and the main screen, then exposes them through the static
 * game instance and accessor methods. Platform features (ads, cloud login, notifications, game
 * events) come only through the ActionResolver handed to the constructor. Each frame, render
 * clears, draws the current screen, draws overlays on top, then updates the systems in list order.
 * pause saves account and boost state and schedules local notifications, and resume restores
 * boosts and shows the away result. dispose tears everything down so that the F8 debug key can
 * call create again on the same instance.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.soldatix.common.PrioritizedInputMultiplexer;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.RegularEventManager;

import lv.yarr.idlepac.game.assets.AtlasManager;
import lv.yarr.idlepac.game.assets.FontManager;
import lv.yarr.idlepac.game.assets.JsonList;
import lv.yarr.idlepac.game.assets.SoundManager;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.game.cloud.LeaderboardType;
import lv.yarr.idlepac.game.gdpr.GdprManager;
import lv.yarr.idlepac.game.overlay.IdlePacOverlayManager;
import lv.yarr.idlepac.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.idlepac.game.purchases.PurchaseController;
import lv.yarr.idlepac.game.purchases.PurchasesHandler;
import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.game.screens.challenge.ChallengeScreen;
import lv.yarr.idlepac.game.screens.elements.boost.BoostService;
import lv.yarr.idlepac.game.services.AccountService;
import lv.yarr.idlepac.game.services.AdsProvider;
import lv.yarr.idlepac.game.services.Earnings;
import lv.yarr.idlepac.game.services.FacebookService;
import lv.yarr.idlepac.game.services.GameLogic;
import lv.yarr.idlepac.game.services.LocalNotificationService;
import lv.yarr.idlepac.game.services.PrestigeService;
import lv.yarr.idlepac.game.services.Settings;
import lv.yarr.idlepac.game.systems.AdsManagerSystem;
import lv.yarr.idlepac.game.systems.AppSystem;
import lv.yarr.idlepac.game.systems.RetentionTrackSystem;
import lv.yarr.idlepac.game.systems.TimePlayedTrackSystem;

public class IdlePac extends Game {
    private static final boolean IS_DEBUG = false;

    private GLProfiler glProfiler;
    private FPSLogger fpsLogger;

    public FontManager fontManager;
    public SoundManager soundManager;

    private AtlasManager atlasManager;
    private AdsProvider adsProvider;
    private FacebookService facebookService;
    private PurchaseController purchaseController;
    private GdprManager gdprManager;

    private IdlePacOverlayManager overlayManager;
    private GameScreen gameScreen;

    private Settings settings;

    private final EventManager eventManager;
    private final ActionResolver actionResolver;
    private final PrioritizedInputMultiplexer inputMultiplexer;

    /**
     * Set at the start of create and read by static helpers and by actors such as Dot and Emitter,
     * so it is null until create runs.
     */
    public static IdlePac game;
    private final Color clearColor = new Color();
    public static final Color defaultClearColor = Color.BLACK;

    private GameLogic gameLogic;
    private PrestigeService prestigeService;

    private AccountService accountService;

    private LocalNotificationService localNotificationService;

    // - - - - - - - - - - - systems - - - - - - - - - - -
    private final Array<AppSystem> systems = new Array<>();

    private BoostService boostService;

    /**
     * Only the final fields are built here; they survive a dispose and create cycle, while
     * everything else is rebuilt in create.
     */
    public IdlePac(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        eventManager = new RegularEventManager();
        inputMultiplexer = new PrioritizedInputMultiplexer();
    }

    @Override
    public void create() {
        // Must come first: objects built later in create, such as the screen's actors, reach the
        // atlas manager through IdlePac.game.
        game = this;

        setClearColor(defaultClearColor);

        settings = new Settings();

        fontManager = new FontManager();
        atlasManager = new AtlasManager();
        soundManager = new SoundManager("sounds", settings);

        overlayManager = new IdlePacOverlayManager();
        // The overlay input gets priority 1000 and the debug handler Integer.MIN_VALUE + 1, the
        // lowest slot in use here.
        inputMultiplexer.addProcessor(overlayManager.getInput(), 1000);
        inputMultiplexer.addProcessor(new GlobalDebugInputHandler(), Integer.MIN_VALUE + 1);

        adsProvider = new AdsProvider();
        gameLogic = new GameLogic();
        prestigeService = new PrestigeService(gameLogic);
        accountService = new AccountService(gameLogic, prestigeService);
        localNotificationService = new LocalNotificationService(notificationHandler(), gameLogic);

        facebookService = new FacebookService();
        gdprManager = new GdprManager();
        // Pass the stored analytics consent to the native side
        actionResolver.getGameEvents().onGdprSettingChanged(gdprManager.isAnalyticsConsentGiven());
        boostService = new BoostService();

        // Delivers the Android back key to the input processors instead of letting the system
        // close the app.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Needs accountService to exist, because the no-ads purchase flag decides how the native
        // ads start.
        initAds(accountService.isNoAdsPurchased());

        initSystems();
        purchaseController = new PurchaseController(null);
        PurchasesHandler purchasesHandler = new PurchasesHandler();
        // One handler instance receives both completed purchases and restored purchases.
        purchaseController.setSuccessfulPurchaseListener(purchasesHandler);
        purchaseController.setSuccessfulRestoreListener(purchasesHandler);

        gameScreen = new GameScreen(gameLogic, accountService);

        // setScreen hides any previous screen, then shows and resizes this one; the GameScreen
        // instance is kept for setGameScreen.
        setScreen(gameScreen);

        //inits sounds
        JsonList soundNames = JsonList.getInternal("sounds");
        // Each name listed in the internal sounds JSON list is loaded up front through the sound
        // manager.
        for (String n : soundNames.items) {
            soundManager.load(n);
        }

        // Retire is switched off on every create, and the log line records the resulting flag.
        accountService().setRetireIsOff();
        Gdx.app.log("APP", "Retire is " + accountService.isRetireOn());

        // The flag is stored by onCloudServicesLoggedIn, so login is attempted automatically only
        // after an earlier successful login.
        if (settings.isLoggedInCloudServices()){
            getCloudServices().login();
        }
        gdprManager.init();
    }

    private void initAds(boolean noAdsPurchased) {
        NativeAds nativeAds = nativeAds();
        nativeAds.init(noAdsPurchased);
        nativeAds.cacheRewardedVideo();
    }

    /**
     * Systems are updated each frame in the order added here. They are also paused, resumed and
     * disposed through this list.
     */
    private void initSystems() {
        systems.add(new RetentionTrackSystem());
        systems.add(new TimePlayedTrackSystem());
        systems.add(new AdsManagerSystem());
    }

    /**
     * Throws NullPointerException if called before create has set game.
     */
    public static GameEvents getGameEvents() {
        return game.actionResolver.getGameEvents();
    }

    public PrestigeService prestieges(){
        return prestigeService;
    }

    @Override
    public void render() {
        // Clears with whatever colour setClearColor last sent to GL.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Game.render renders the current screen with the frame delta; the overlays below are
        // drawn after it and so appear above it.
        super.render();

        overlayManager.render(Gdx.graphics.getDeltaTime());

        float delta = Gdx.graphics.getDeltaTime();
        // Indexed loop runs the systems in the order initSystems added them.
        for (int i = 0; i < systems.size; i++) {
            systems.get(i).update(delta);
        }
    }

    @Override
    public void dispose() {
        // The screen is hidden before disposal and nulled so Game does not render or resize it
        // afterwards.
        if (screen != null) {
            screen.hide();
            screen.dispose();
            screen = null;
        }
        // Input is detached early so no key or touch reaches objects that are being disposed.
        inputMultiplexer.clear();
        Gdx.input.setInputProcessor(null);
        if (overlayManager != null) {
            overlayManager.dispose();
            overlayManager = null;
        }
        // The old services' timers stop, so they no longer save stale state after F8.
        Timer.instance().clear();
        // The account state is saved after the timers stop and before the systems and assets go
        // away.
        accountService.logLastPlay();
        accountService.collectMoney();
        accountService.persistSuccess();
        for (int i = 0; i < systems.size; i++) {
            systems.get(i).dispose();
        }
        // Without this, a restart through create would add a second copy of each system.
        systems.clear();
        boostService.save();
        // Null checks let dispose run even if create stopped before these managers were built.
        if (atlasManager != null) {
            atlasManager.unloadAll();
        }
        if (soundManager != null) {
            soundManager.unloadAll();
        }
        if (fontManager != null) {
            fontManager.unloadAll();
        }
    }

    @Override
    public void pause() {
        super.pause();
        overlayManager.pause();
        // Boost state is saved before the systems pause and the account is persisted.
        boostService.save();
        for (AppSystem s : systems) {
            s.onPause();
        }

        accountService.persistSuccess();
        accountService.logLastPlay();

        // The earning rate is recomputed here just for this console line.
        System.out.println("Earn rate - " + Earnings.calculateRates(gameLogic).getTotalEarningRate() + " /s");
        // Each notification call receives whether push notifications were asked, together with the
        // current money for the first one.
        localNotificationService.setLocalNotification(accountService.isPushNotificationsAsked(), accountService.getMoney());
        localNotificationService.setRegularLocalNotification(accountService.isPushNotificationsAsked());
        localNotificationService.setDay7Notification(accountService.isPushNotificationsAsked());
        localNotificationService.setChallengeNotification(accountService.isPushNotificationsAsked());
    }

    @Override
    public void resume() {
        super.resume();
        overlayManager.resume();
        // Called on the kept GameScreen instance whichever screen is currently shown.
        gameScreen.whileYouWereAway();

        boostService.restore();
        for (AppSystem s : systems) {
            s.onResume();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        overlayManager.resize(width, height);
    }

    // Screen access methods
    public AtlasManager atlases() {
        return atlasManager;
    }

    public SoundManager sounds() {
        return soundManager;
    }

    public FontManager fonts() { return fontManager; }

    public void setGameScreen() {
        setScreen(gameScreen);
    }

    public void setBattleGameScreen() {
        // Each call builds a new ChallengeScreen from the player's pacman type and the total
        // earning rate computed at that moment.
        setScreen(new ChallengeScreen(gameLogic.me().getPacmanType(), Earnings.calculateRates(gameLogic).getTotalEarningRate()));
    }

    public void setClearColor(Color color) {
        // Color.set copies the components, so later changes to the caller's Color object do not
        // reach the stored value.
        clearColor.set(color);
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
    }

    public void requestPushPermission() {
        // Permission is requested only while the asked-twice flag is false; each request then
        // marks the asked flag.
        if (!accountService.isPushNotificationsAskedTwice()) {
            Gdx.app.log("PUSH", "askForPermission");
            notificationHandler().askForPermission();
            accountService.setPushNotificationsAsked(true);
        }
    }

    public void onCloudServicesLoggedIn() {
        // Remembers the login so the next create logs in automatically.
        settings.setLoggedInCloudServices();
        // The best money is cast to long, which drops any fractional part, e.g. 1234.9 is
        // submitted as 1234.
        actionResolver.getCloudServices().submitLeaderboardScore(LeaderboardType.MONEY, (long) accountService.getBestMoney());
        actionResolver.getCloudServices().submitLeaderboardScore(LeaderboardType.LEVEL, accountService.getBestMoneyLevel());
    }

    // - - - - - - - - - - Screen Access Methods - - - - - - - - - -
    public AccountService accountService() { return accountService; }
    public void clearLocalNotifications() { notificationHandler().clearLocalNotifications(); }

    public BoostService boostService() {
        return boostService;
    }

    public Preferences prefs() {
        return accountService.prefs();
    }

    public AdsProvider adsProvider() {
        return adsProvider;
    }
    public NativeAds nativeAds() {
        return actionResolver.getNativeAds();
    }

    public CloudServices getCloudServices() {
        return actionResolver.getCloudServices();
    }

    private NotificationHandler notificationHandler() {
        return actionResolver.getNotificationHandler();
    }

    public ActionResolver getActionResolver() { return actionResolver; }

    public EventManager getEventManager() {
        return eventManager;
    }

    public PurchaseController getPurchaseController() {
        return purchaseController;
    }

    public FacebookService getFacebookService() {
        return facebookService;
    }

    public GameLogic getGameLogic() {
        return gameLogic;
    }

    public Settings getSettings() {
        return settings;
    }

    public IdlePacOverlayManager getOverlays() {
        return overlayManager;
    }

    public GdprManager getGdprManager() {
        return gdprManager;
    }

    public PrioritizedInputMultiplexer getInput() {
        return inputMultiplexer;
    }

    // - - - - - - - - - - Debug Methods - - - - - - - - - -
    private void restartGame() {
        // Reuses this instance: dispose clears input, timers, systems and assets, and create
        // rebuilds them, reregistering the input processors on the same multiplexer.
        dispose();
        create();
    }

    /**
     * Registered on every create; F1 opens the GDPR overlay and F8 restarts the game.
     */
    private class GlobalDebugInputHandler extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            boolean consumed = true;
            switch (keycode) {
                case Input.Keys.F1:
                    overlayManager.showGdpr(new GdprOverlayParams(), null);
                    break;
                case Input.Keys.F8:
                    restartGame();
                    break;
                default:
                    // InputAdapter returns false, so any other key passes on to the remaining
                    // processors.
                    consumed = super.keyDown(keycode);
                    break;
            }
            return consumed;
        }
    }
}
