/*
 * Offers a chest reward: every fifth cleared level asks the game logic to place a chest, and when
 * a chest is found a popup shows a random boost card with its multiplier. Tapping the card while a
 * rewarded video is loaded plays the video; a granted reward dispatches an ApplyBoosterEvent, and
 * closing the video hides the popup. The popup and card fields are shared state, set when the
 * popup opens and cleared by onHide, and the level counter persists in preferences.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.ApplyBoosterEvent;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.DotsLogic;

public class ChestController implements EventHandler, ShadowPopup.HideListener {

    private static final String PREFS_NAME = "chest_controller";
    private static final int SELF_BOOST_MUL = 3;
    private static final int SPEED_BOOST_MUL = 3;
    private static final int REVENUE_BOOST_MUL = 2;
    /**
     * A chest is placed once this many levels have been cleared since the last one.
     */
    private static final int CHEST_LEVEL_INTERVAL = 5;

    private static final String KEY_LEVELS_WITHOUT_CHEST = "levels";

    private final DotsLogic dotsLogic;
    private final PreferencesHelper prefs;
    private final Stage stage;

    private ContentPopup popup;
    private ChestBoostButton boostButton;

    public ChestController(Stage stage, DotsLogic dotsLogic) {
        this.dotsLogic = dotsLogic;
        this.prefs = new PreferencesHelper(PREFS_NAME);
        this.stage = stage;
        // Ad-loaded events let the card become enabled when a rewarded video turns up while the
        // popup is open.
        IdlePac.game.getEventManager().addHandler(this, ChestFoundEvent.class, AdRewardedLoadedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ChestFoundEvent) {
            showChest();
        } else if (event instanceof AdRewardedLoadedEvent) {
            updateBoostBtnState();
        }
    }

    private void updateBoostBtnState() {
        // Skipped when no popup is open; the card is enabled exactly when a rewarded video is
        // loaded.
        if (boostButton != null) {
            boostButton.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
        }
    }

    private void showChest() {
        // Only one chest popup exists at a time; a second find while it is open is ignored until
        // onHide clears the field.
        if (popup == null) {
            Group chestContent = new Group();

            // The card height is 0.27 * 0.75 (about 20%) of the stage height and its width is 28%
            // of the stage width.
            float boostBtnH = stage.getHeight() * 0.27f * 0.75f;
            float boostBtnW = stage.getWidth() * 0.28f;
            BoostType boostType = getRewardType();
            boostButton = new ChestBoostButton(boostType, boostBtnW, boostBtnH);
            boostButton.addListener(new ChestBoostButtonClickListener(boostButton));
            updateBoostBtnState();

            int boostMultiplier = getBoostMultiplier(boostType);
            float labelSize = stage.getWidth() / 10f;
            Label multiplierLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", (int)labelSize, "x " + boostMultiplier);
            multiplierLabel.setColor(Color.valueOf("ff8e42ff"));
            // The multiplier label sits half a label size to the right of the card, centred on it
            // vertically, and the content width ends at the label's right edge.
            multiplierLabel.setPosition(labelSize / 2 + boostBtnW, (boostBtnH - multiplierLabel.getHeight()) / 2);

            chestContent.addActor(boostButton);
            chestContent.addActor(multiplierLabel);
            chestContent.setSize(multiplierLabel.getX() + multiplierLabel.getWidth(), boostBtnH);
            popup = new ContentPopup(stage, chestContent, "Chest", 0.84f, true);
            popup.addHideListener(this);
            stage.addActor(popup);
        }
    }

    private BoostType getRewardType() {
        BoostType[] types = BoostType.values();
        // MathUtils.random(int) includes its bound, so every enum value is picked with equal
        // chance.
        return types[MathUtils.random(types.length - 1)];
    }

    /**
     * Self and speed boosts multiply by 3 and revenue by 2; any other type throws.
     */
    private int getBoostMultiplier(BoostType boostType) {
        int multiplier = 0;
        switch (boostType) {
            case self_booster: multiplier = SELF_BOOST_MUL; break;
            case speed_booster: multiplier = SPEED_BOOST_MUL; break;
            case revenue_booster: multiplier = REVENUE_BOOST_MUL; break;
            default: throw new IllegalStateException("Unknown boost type: " + boostType);
        }
        return multiplier;
    }

    @Override
    public void onHide() {
        popup = null;
        boostButton = null;
    }

    /**
     * Plays the win sound, applies the boost with the same multiplier the popup showed, and
     * records the collection.
     */
    private void onRewardReceived(BoostType boostType) {
        IdlePac.game.sounds().play("won");
        ApplyBoosterEvent.dispatch(IdlePac.game.getEventManager(), boostType, getBoostMultiplier(boostType));
        IdlePac.getGameEvents().sendSimpleEvent("chest_collected");
    }

    private class RewardListener implements RewardedVideoResultListener {

        private final BoostType boostType;

        private RewardListener(BoostType boostType) {
            this.boostType = boostType;
        }

        @Override
        public void rewardReceived() {
            // Posted with postRunnable so the work runs on the render thread at the next frame.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    onRewardReceived(boostType);
                }
            });
        }

        @Override
        public void rewardVideoClosed() {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Hides the popup whenever the video closes, whether or not a reward was
                    // granted.
                    hide();
                }
            });
        }
    }

    private class ChestBoostButtonClickListener extends ClickListener {

        private ChestBoostButton boostButton;

        public ChestBoostButtonClickListener(ChestBoostButton boostButton) {
            this.boostButton = boostButton;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (boostButton.isEnabled()) {
                // The result listener is registered before the video is shown, and it captures
                // this card's boost type.
                IdlePac.game.nativeAds().setRewardedListener(new RewardListener(boostButton.getBoostType()));
                IdlePac.game.nativeAds().showRewardedVideo();
            }
        }
    }

    private void hide() {
        if (popup != null) {
            popup.hide();
        }
    }

    /**
     * Counts cleared levels in preferences so progress survives restarts; with a stored 4, this
     * clear makes 5, places a chest and saves 0.
     */
    public void onLevelCleared() {
        int levelsWithoutChest = getLevelsWithoutChest();
        levelsWithoutChest++;
        if (levelsWithoutChest >= CHEST_LEVEL_INTERVAL) {
            dotsLogic.placeChest();
            levelsWithoutChest = 0;
        }
        saveLevelsWithoutChest(levelsWithoutChest);
    }

    private int getLevelsWithoutChest() {
        return prefs.getInt(KEY_LEVELS_WITHOUT_CHEST, 0);
    }

    private void saveLevelsWithoutChest(int value) {
        prefs.putInt(KEY_LEVELS_WITHOUT_CHEST, value);
    }

}
