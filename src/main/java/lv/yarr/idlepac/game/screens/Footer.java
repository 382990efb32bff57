/*
 * Builds the bottom panel of the game screen and keeps it in step with game events. The
 * constructor derives button and scroll sizes from the footer size and the screen width, draws a
 * tinted background, then builds five horizontally scrolling tabs: regular creatures, special
 * creatures, boosters, shop and menu. It listens for booster, special-upgrade and shop events, and
 * it lights a tab's notification when that tab is not the one showing. Booster buttons start a
 * rewarded video, and a reward applies the boost and refreshes the affected creature buttons. A
 * repeating timer turns the booster buttons on or off, depending on whether a rewarded video is
 * loaded.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.events.ApplyBoosterEvent;
import lv.yarr.idlepac.game.events.BoosterExpiredEvent;
import lv.yarr.idlepac.game.events.EnableShopNotificationEvent;
import lv.yarr.idlepac.game.events.SpecialCreatureUpgradeAvailableEvent;
import lv.yarr.idlepac.game.gdpr.events.ShowGdprEvent;
import lv.yarr.idlepac.game.helper.FacebookHelper;
import lv.yarr.idlepac.game.helper.VibrationHelper;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.purchases.PurchaseTransactionListener;
import lv.yarr.idlepac.game.screens.elements.LeaderboardButton;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.screens.elements.TabCategory;
import lv.yarr.idlepac.game.screens.elements.TabEntity;
import lv.yarr.idlepac.game.screens.elements.TabManager;
import lv.yarr.idlepac.game.screens.elements.boost.BoostButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.BuyCoinsButton;
import lv.yarr.idlepac.game.screens.elements.menu.ConnectFacebookButton;
import lv.yarr.idlepac.game.screens.elements.menu.MenuButton;
import lv.yarr.idlepac.game.screens.elements.menu.MenuButtonsHolder;
import lv.yarr.idlepac.game.screens.elements.menu.NoAdsButton;
import lv.yarr.idlepac.game.screens.elements.menu.SoundButton;
import lv.yarr.idlepac.game.screens.elements.menu.VibroButton;
import lv.yarr.idlepac.game.screens.elements.menu.WatchAdButton;
import lv.yarr.idlepac.game.services.GameLogic;

public class Footer extends Group implements EventHandler {
	/**
	 * Hex tint for the nine-patch background, passed to Color.valueOf in setupBackground.
	 */
	public static final String FOOTER_COLOR = "6b5c7e";

	/**
	 * Holds the same object that menuButtonsHolder held after setupShopButtons, so the shop holder
	 * can still be disposed after setupMenuButtons replaces menuButtonsHolder.
	 */
	private MenuButtonsHolder shopButtonsHolder;
	private MenuButtonsHolder menuButtonsHolder;

	private TabManager tabManager;

	/**
	 * Every PacButton built by setupButtons for both creature tabs; leaderboard buttons are not
	 * included. The refresh, animation and booster methods iterate this list.
	 */
	private Array<PacButton> upgradeButtons = new Array<PacButton>();
	private Array<BoostButton> boostButtons = new Array<BoostButton>();

	private final GameLogic gameLogic;
	private final PacmanListener pacmanListener;

	private final float buttonHeight;
	private final float buttonWidth;
	private final float scrollHeight;
	private final float buttonDelimeter;

	public Footer(PacmanListener pacmanListener, GameLogic gameLogic, float height) {
		setSize(Gdx.graphics.getWidth(), height);

		this.gameLogic = gameLogic;
		this.pacmanListener = pacmanListener;

		// Sizes come from the footer and screen dimensions. For a footer 200 high, buttons are 150
		// high and the scroll area is 157.5 high; the gap between buttons is 1% of the screen
		// width.
		this.buttonHeight = getHeight() * 0.75f;
		this.buttonWidth = getWidth() * 0.28f;
		this.scrollHeight = buttonHeight * 1.05f;
		this.buttonDelimeter = Gdx.graphics.getWidth() * 0.01f;

		// The background is added first, so the scroll panes added later in setupTabs are drawn
		// over it.
		setupBackground();

		setupTabs();

		// Registration happens after setupTabs, so handle can always rely on tabManager being
		// built.
		IdlePac.game.getEventManager().addHandler(this,
				BoosterExpiredEvent.class, SpecialCreatureUpgradeAvailableEvent.class,
				ApplyBoosterEvent.class, EnableShopNotificationEvent.class);
	}

	@Override
	public void handle(EventInfo event, EventParams params) {
		if (event instanceof BoosterExpiredEvent) {
			enableTabNotification(TabCategory.BOOSTERS);

		} else if (event instanceof SpecialCreatureUpgradeAvailableEvent) {
			enableTabNotification(TabCategory.SPECIAL);

		} else if (event instanceof ApplyBoosterEvent) {
			applyBooster((ApplyBoosterEvent) event);

		} else if (event instanceof EnableShopNotificationEvent) {
			enableTabNotification(TabCategory.SHOP);
		}
	}

	/**
	 * A tab that is already showing gets no notification, because the player is already looking at
	 * its content.
	 */
	private void enableTabNotification(TabCategory category) {
		TabEntity tab = tabManager.getTab(category);
		if (tabManager.getEnabledTab() != tab) {
			tab.setNotificationVisible(true);
		}
	}

	/**
	 * The order here matters: setupShopButtons must run before setupMenuButtons. Both assign
	 * menuButtonsHolder, and only the last assignment stays as the menu holder, while
	 * shopButtonsHolder keeps the earlier one. Only the regular-creature tab may get a leaderboard
	 * button.
	 */
	private void setupTabs() {
		boolean addLeaderboardButton = IdlePac.game.accountService().needToShowLeaderboardButton();

		tabManager = new TabManager(this)
				.addIconTab(TabCategory.CREATURES, "icon-character", setupButtons(gameLogic.getRegularPacs(), addLeaderboardButton))
				.addTextTab(TabCategory.SPECIAL, "Special", setupButtons(gameLogic.getSpecialPacmans(), false))
				.addTextTab(TabCategory.BOOSTERS, "Power up", setupBoostButtons())
				.addTextTab(TabCategory.SHOP, "Shop", setupShopButtons())
				.addIconTab(TabCategory.MENU, "icon-menu", setupMenuButtons())
				.build();

		setupBoostUpgradeTimer();
	}

	/**
	 * Every 2 seconds this re-enables or disables the booster buttons. It is also the only shown
	 * path that re-enables them after a click disabled them all.
	 */
	private void setupBoostUpgradeTimer() {
		addAction(Actions.forever(Actions.sequence(
				Actions.delay(2f),
				Actions.run(new UpdateBoostButtonsVisibilityRunnable())
		)));
	}

	/**
	 * Must be called when the footer is dropped, so the event manager stops sending events to it.
	 */
	public void dispose() {
		shopButtonsHolder.dispose();
		menuButtonsHolder.dispose();
		IdlePac.game.getEventManager().removeHandler(this);
	}

	private void setupBackground() {
		Image background = IdlePac.game.atlases().getNinePatchImage("main", "background2", 10, 10, 10, 10);
		background.setSize(getWidth(), getHeight());
		background.setColor(Color.valueOf(FOOTER_COLOR));
		addActor(background);
	}

	/**
	 * Lays buttons left to right with a gap before each one and one after the last. With a
	 * leaderboard button, pacmans use slots from 1 onward. For example, with width 100 and gap 5,
	 * the leaderboard sits at 5 and the first pac at 2*5+100=110. Three pacs plus the leaderboard
	 * give a group width of 4*105+5=425.
	 */
	private ScrollPane setupButtons(Array<Pacman> pacmans, boolean addLeaderboardButton) {
		Group scrolledItems = new Group();

		int buttonsIndexOffset = 0;
		if (addLeaderboardButton) {
			buttonsIndexOffset++;
			LeaderboardButton leaderboardButton = new LeaderboardButton("Leaders", "leaderboard", buttonWidth, buttonHeight);
			leaderboardButton.setPosition(buttonDelimeter, 0f);
			scrolledItems.addActor(leaderboardButton);
		}

		// The loop index is the slot on screen, and i - buttonsIndexOffset is the index into
		// pacmans.
		for (int i=buttonsIndexOffset; i < pacmans.size + buttonsIndexOffset; i++) {
			Pacman pac = pacmans.get(i - buttonsIndexOffset);

			PacButton pacmanButton = new PacButton(gameLogic, pac, buttonWidth, buttonHeight, pacmanListener);
			pacmanButton.setSize(buttonWidth, buttonHeight);
			pacmanButton.setPosition((i + 1) * buttonDelimeter + i * buttonWidth, 0f);
			scrolledItems.addActor(pacmanButton);
			upgradeButtons.add(pacmanButton);
		}

		scrolledItems.setSize((pacmans.size + buttonsIndexOffset) * (buttonWidth + buttonDelimeter) + buttonDelimeter, scrollHeight);

		ScrollPane scrollPane = createScrollPaneForTabContent(scrolledItems);
		addActor(scrollPane);

		return scrollPane;
	}

	/**
	 * Uses the same slot formula as setupButtons, with a 1-based counter: slot x starts at
	 * x*gap+(x-1)*width. Each button gets a click listener that runs the rewarded-video flow.
	 */
	private ScrollPane setupBoostButtons() {
		BoostType[] boostTypes = BoostType.orderedValues();
		int x = 1;
		Group scrolledItems = new Group();
		for (int i=0; i < boostTypes.length; i++) {
			final BoostType boostType = boostTypes[i];

			final BoostButton boostButton = new BoostButton(gameLogic, boostType, buttonWidth, buttonHeight);
			boostButton.addListener(new BoostButtonClickListener(boostButton));

			boostButton.setPosition(x * buttonDelimeter + (x - 1) * buttonWidth, 0f);

			boostButtons.add(boostButton);

			x++;
			scrolledItems.addActor(boostButton);
		}
		scrolledItems.setSize(boostTypes.length * (buttonWidth + buttonDelimeter) + buttonDelimeter, scrollHeight);

		ScrollPane scrollPane = createScrollPaneForTabContent(scrolledItems);
		addActor(scrollPane);

		return scrollPane;
	}

	/**
	 * The pane spans the full screen width and sits just above the footer bottom, at 1% of its
	 * height. setScrollingDisabled(false, true) keeps scrolling horizontal only.
	 */
	private ScrollPane createScrollPaneForTabContent(Actor content) {
		ScrollPane scrollPane = new ScrollPane(content);
		scrollPane.setSize(Gdx.graphics.getWidth(), scrollHeight);
		scrollPane.setPosition(0, getHeight() * 0.01f);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.toFront();
		return scrollPane;
	}

	private ScrollPane setupShopButtons() {
		menuButtonsHolder = new MenuButtonsHolder(scrollHeight, buttonDelimeter);

		WatchAdButton watchAdButton = new WatchAdButton("watch-get-coins", buttonWidth, buttonHeight, menuButtonsHolder);
		BuyCoinsButton coinTier1 = new BuyCoinsButton("buycoin", PurchaseKey.COINS_TIER_1, "---", buttonWidth, buttonHeight, menuButtonsHolder);
		BuyCoinsButton coinTier3 = new BuyCoinsButton("buycoin", PurchaseKey.COINS_TIER_3, "---", buttonWidth, buttonHeight, menuButtonsHolder);
		BuyCoinsButton coinTier5 = new BuyCoinsButton("buycoin", PurchaseKey.COINS_TIER_5, "---", buttonWidth, buttonHeight, menuButtonsHolder);

		// The Connect button is created only when Facebook is available, not connected now, and
		// never connected before.
		if (FacebookHelper.hasFacebook() && !FacebookHelper.isConnected()
				&& !IdlePac.game.getFacebookService().wasConnected()) {
			ConnectFacebookButton connectFacebookButton = new ConnectFacebookButton("conectfacebook", "Connect", buttonWidth, buttonHeight, menuButtonsHolder);
		}

		ScrollPane scrollPane = createScrollPaneForTabContent(menuButtonsHolder.getButtonsGroup());
		addActor(scrollPane);

		menuButtonsHolder.setScrollPane(scrollPane);
		shopButtonsHolder = menuButtonsHolder;

		return scrollPane;
	}

	/**
	 * Builds a new holder, replacing the one set by setupShopButtons. The no-ads and GDPR settings
	 * buttons are added only when they apply.
	 */
	private ScrollPane setupMenuButtons() {
		menuButtonsHolder = new MenuButtonsHolder(scrollHeight, buttonDelimeter);

		if (!IdlePac.game.accountService().isNoAdsPurchased()) {
			NoAdsButton noAdsButton = new NoAdsButton("Ads free", "noads", "---", buttonWidth, buttonHeight, menuButtonsHolder);
			menuButtonsHolder.add(noAdsButton);
		}

		SoundButton soundBtn = new SoundButton("Sound", "Turn off", "Turn on", buttonWidth, buttonHeight);
		soundBtn.setActive(IdlePac.game.sounds().isSoundEnabled());
		menuButtonsHolder.add(soundBtn);

		VibroButton vibroButton = new VibroButton("Vibration", "Turn off", "Turn on", buttonWidth, buttonHeight);
		vibroButton.setActive(VibrationHelper.isVibrationEnabled());
		menuButtonsHolder.add(vibroButton);

		// Restore purchases are started with the empty transaction listener, so the outcome is not
		// handled here.
		MenuButton restorePurchasesBtn = new MenuButton("Restore purchases", "restorpur", "Restore", buttonWidth, buttonHeight) {
			@Override
			protected void onClick() {
				IdlePac.game.getPurchaseController().restorePurchases(PurchaseTransactionListener.empty);
			}
		};
		menuButtonsHolder.add(restorePurchasesBtn);

		if (IdlePac.game.getActionResolver().isGdprApplicable()) {
			MenuButton gdprBtn = new MenuButton("Settings", "gdpr-icon", "Change", buttonWidth, buttonHeight) {
				@Override
				protected void onClick() {
					ShowGdprEvent.dispatch(IdlePac.game.getEventManager());
				}
			};
			menuButtonsHolder.add(gdprBtn);
		}

		ScrollPane scrollPane = createScrollPaneForTabContent(menuButtonsHolder.getButtonsGroup());
		addActor(scrollPane);

		menuButtonsHolder.setScrollPane(scrollPane);

		return scrollPane;
	}

	/**
	 * Asks each creature button to re-evaluate itself through checkButton.
	 */
	void checkForButtons() {
		for (final PacButton button : upgradeButtons) {
			button.checkButton();
		}
	}

	public void animateButtons() {
		for (final PacButton button : upgradeButtons) {
			button.animateCollectEarning();
		}
	}

	public Array<BoostButton> getBoostButtons() {
		return boostButtons;
	}

	/**
	 * Boosts that come in as events carry their own multiplier; boosts won through a rewarded
	 * video use 1.
	 */
	private void applyBooster(ApplyBoosterEvent event){
		applyBooster(event.getBoostType(), event.getMultiplier());
	}

	private void applyBooster(BoostType boostType) {
		applyBooster(boostType, 1);
	}

	/**
	 * The boost service is told to continue the boost first, and then only the buttons or pacmans
	 * that the boost type affects are refreshed. Other boost types change nothing here.
	 */
	private void applyBooster(BoostType boostType, float multiplier) {
		IdlePac.game.boostService().continueBoost(boostType, multiplier);

		switch (boostType){
			case self_booster:
				applyBoosterSelfRevenue();
				break;
			case revenue_booster:
				applyBoosterRevenue();
				break;
			case speed_booster:
				applyBoosterSpeed();
				break;
			default:
				break;
		}
	}

	/**
	 * Refreshes only the player's own button, found through getMyPacButton.
	 */
	private void applyBoosterSelfRevenue() {
		PacButton myPacButton = getMyPacButton();
		myPacButton.checkButton();
	}

	private void applyBoosterRevenue() {
		for (int i = 0; i < upgradeButtons.size; i++) {
			PacButton pacButton = upgradeButtons.get(i);
			pacButton.checkButton();
		}
	}

	/**
	 * Gives every pacman except the player's the speed booster's multiplier, then lets it
	 * recompute its boosts.
	 */
	private void applyBoosterSpeed() {
		for (int i = 0; i < upgradeButtons.size; i++) {
			PacButton pacButton = upgradeButtons.get(i);

			if (!pacButton.isMe()) {
				pacButton.getPacman().setVelocityMultiplier(BoostType.speed_booster.getYourPackmansSpeedMultiplier());
				pacButton.getPacman().updateBoosts();
			}
		}
	}

	/**
	 * Returns the first button whose isMe is true, or null when there is none.
	 */
	public PacButton getMyPacButton() {
		for (int i = 0; i < upgradeButtons.size; i++) {
			PacButton pacButton = upgradeButtons.get(i);
			if (pacButton.isMe()) {
				return pacButton;
			}
		}
		return null;
	}

	public Array<PacButton> getAllPacButtons() {
		return upgradeButtons;
	}

	/**
	 * Keeps the boost type chosen at click time, so the reward applies that boost whichever button
	 * was pressed later.
	 */
	class BoostRewardListener implements RewardedVideoResultListener {

		private BoostType boostType;

		public BoostRewardListener(BoostType boostType) {
			this.boostType = boostType;
		}

		@Override
		public void rewardReceived() {
			System.out.printf("User looked rewarded video");
			// The reward work is posted to the application thread with Gdx.app.postRunnable, so
			// the sound and the actor changes run there.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					IdlePac.game.sounds().play("won");
					applyBooster(boostType);
				}
			});
		}

		@Override
		public void rewardVideoClosed() {
			// No boost is applied, and the buttons stay disabled until the visibility timer sees a
			// loaded video again.
			System.out.println("User closed rewarded video - no boost");
		}
	}

	class BoostButtonClickListener extends ClickListener {

		private BoostButton boostButton;

		public BoostButtonClickListener(BoostButton boostButton) {
			this.boostButton = boostButton;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Acts only when this button is enabled and a video is ready. Every booster button is
			// then disabled, so a second video cannot start while this one is running.
			if (boostButton.isEnabled() && IdlePac.game.nativeAds().isRewardedLoaded()) {
				for (BoostButton button : getBoostButtons()) {
					button.setEnabled(false);
				}
				IdlePac.game.nativeAds().setRewardedListener(
						new BoostRewardListener(boostButton.getBoostType()));
				IdlePac.game.nativeAds().showRewardedVideo();
			}
		}
	}

	class UpdateBoostButtonsVisibilityRunnable implements Runnable {
		@Override
		public void run() {
			boolean adsLoaded = IdlePac.game.nativeAds().isRewardedLoaded();
			for (int i = 0; i < boostButtons.size; i++) {
				BoostButton boostButton = boostButtons.get(i);
				boostButton.setEnabled(adsLoaded);
			}
		}
	}
}
