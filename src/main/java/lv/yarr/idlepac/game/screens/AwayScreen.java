/*
 * Popup that shows money earned while away, or a reward, counting the amount up in a large label;
 * crediting is left to the subclass's onClickCollected. After a long enough absence it also offers
 * a rewarded-video multiply button. The button is enabled when an ad is loaded, either right away
 * or through a later AdRewardedLoadedEvent. A paid reward multiplies earnedTotal and counts the
 * label up again. A DOUBLE offer is followed by a TRIPLE offer, and the event handler is
 * unregistered when the popup hides.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.common.ChangeValueAction;
import lv.yarr.idlepac.game.screens.common.ScaleActorListener;
import lv.yarr.idlepac.game.screens.elements.CollectButton;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

public abstract class AwayScreen extends ShadowPopup implements EventHandler, ChangeValueAction.Listener {

    private final Type type;

    /**
     * Grows with each rewarded multiplier; subclasses read the current value through
     * getEarnedTotal when collecting.
     */
    private double earnedTotal;

    private Group contentRoot;
    private Label moneyLabel;
    private ChangeValueAction changeMoneyAction;
    private MultiplyCollectButton multiplyCollectButton;
    /**
     * Set on the first animation attempt, so the shake plays at most once per popup.
     */
    private boolean multiplyButtonAnimated;
    /**
     * Becomes true once any rewarded video pays out.
     */
    private boolean multiplyReward;

    public AwayScreen(double earned, boolean closeOnDarkBackClick) {
        this(earned, closeOnDarkBackClick, Type.AWAY);
    }

    public AwayScreen(double earned, boolean closeOnDarkBackClick, Type type) {
        super(0.84f, closeOnDarkBackClick);
        this.earnedTotal = earned;
        this.type = type;
        // Back leaves it open: only Collect credits the money and frees GameScreen's popup slot.
        setCloseable(false);

        init();
    }

    private void init() {
        contentRoot = new Group();
        contentRoot.setSize(getWidth(), getHeight());
        if (type == Type.REWARD) {
            // REWARD content is shifted down by about a tenth of the popup height, and the star is
            // drawn above the title.
            contentRoot.setY(-getHeight() * 0.099999994f);
        }
        addActor(contentRoot);

        //Message label
        String earnedText;
        if (type == Type.AWAY){
            earnedText = "While you were away,\n you earned:";
        } else {
            earnedText = "Your Reward";
        }
        int fontSize;
        if (type == Type.AWAY) {
            // Font sizes scale with screen width: on a 1080 px wide screen the title is 45 px for
            // AWAY and 67 px for REWARD.
            fontSize = Gdx.graphics.getWidth() / 24;
        } else {
            fontSize = Gdx.graphics.getWidth() / 16;
        }
        Label msgLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", fontSize, earnedText);
        msgLabel.setColor(Color.WHITE);
        msgLabel.setWidth(getWidth());
        msgLabel.setPosition(getWidth() / 2, getHeight() * 0.7f, Align.center);
        msgLabel.setWrap(true);

        // On a 1080 px wide screen this is 154 px, and the REWARD star is 0.6 of it, about 92 px
        // square.
        int moneyLabelFontSize = Gdx.graphics.getWidth() / 7;
        if (type == Type.REWARD){
            float size = moneyLabelFontSize * 0.6f;
            Image star = IdlePac.game.atlases().getImage("main", "star-reward");
            star.setSize(size, size);
            star.setPosition((getWidth() - star.getWidth()) / 2, msgLabel.getY() + msgLabel.getHeight() * 1.15f);
            contentRoot.addActor(star);
        }

        //Earned label
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = moneyLabelFontSize;
        // Only these characters are rasterized into the font, so the money label can show digits,
        // currency punctuation and these suffix letters and nothing else.
        BitmapFont customFont = IdlePac.game.fontManager.createCustomFont("SF-UI-Display-Bold",
            "0123456789$.,kmbtqQsSond", param);
        Label.LabelStyle lStyle = new Label.LabelStyle();
        lStyle.font = customFont;
        moneyLabel = new Label("", lStyle);
        moneyLabel.setAlignment(Align.center);
        moneyLabel.setPosition(getWidth() / 2, getHeight() * 0.62f, Align.center);
        moneyLabel.setColor(Color.valueOf("febf68"));

        contentRoot.addActor(msgLabel);
        contentRoot.addActor(moneyLabel);

        float collectPosHeightRate;
        // AWAY puts Collect in the lower position because the multiply button takes the top one;
        // REWARD has no multiply button, so Collect moves up.
        if (type == Type.AWAY) collectPosHeightRate = CollectButton.BOT_POS_HEIGHT_RATE;
        else collectPosHeightRate = CollectButton.TOP_POS_HEIGHT_RATE;
        CollectButton collectButton = new CollectButton(CollectButton.Type.NORMAL, collectPosHeightRate) {
            @Override
            public void onClickCollectAction() {
                onClickCollected();
            }
        };
        collectButton.addListener(new ScaleActorListener());
        contentRoot.addActor(collectButton);

        // Counts the label from 0 up to the earned amount over half a second, through change().
        addChangeMoneyAction(0, earnedTotal, 0.5f);

        // The multiply offer appears only after at least 15 minutes away
        if (type == Type.AWAY && IdlePac.game.accountService().getSecondsSinceLastPlay() >= 900L) {
            // Lets the popup enable the multiply button if an ad finishes loading while the popup
            // is open.
            IdlePac.game.getEventManager().addHandler(this, AdRewardedLoadedEvent.class);

            addHideListener(new HideListener() {
                @Override
                public void onHide() {
                    // Unregistering on hide keeps the event manager from calling into a popup that
                    // is no longer shown.
                    IdlePac.game.getEventManager().removeHandler(AwayScreen.this);
                }
            });

            multiplyCollectButton = setupMultiplyCollectButton(CollectButton.Type.DOUBLE);
            // This animates only if an ad was already loaded; otherwise onAdRewardedLoaded tries
            // again later.
            tryAnimateMultiplyButton();
        }
    }

    private void tryAnimateMultiplyButton() {
        //Play animation
        if (multiplyCollectButton != null
                && multiplyCollectButton.isEnabled()
                && !multiplyButtonAnimated) {
            // The flag is set before the duration check, so a short absence uses up the single
            // attempt without any shake.
            this.multiplyButtonAnimated = true;

            if (IdlePac.game.accountService().getSecondsSinceLastPlay() > 3600L) {
                // Shakes only after more than an hour away. The offsets 8, -15, 13, -11, 9 and -4
                // add up to zero, so the button ends where it started after a 0.3 s delay plus
                // 0.42 s of movement.
                multiplyCollectButton.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.sequence(
                                        Actions.delay(0.3f),
                                        Actions.moveBy(0, 8, 0.05f),
                                        Actions.moveBy(0, -15, 0.10f),
                                        Actions.moveBy(0, 13, 0.09f),
                                        Actions.moveBy(0, -11, 0.08f),
                                        Actions.moveBy(0, 9, 0.07f),
                                        Actions.moveBy(0, -4, 0.03f)
                                )
                        )));
            }
        }
    }

    @Override
    public void handle(EventInfo eventInfo, EventParams eventParams) {
        // Only the ad-loaded event is registered, but the type is still checked before acting on
        // it.
        if (eventInfo instanceof AdRewardedLoadedEvent) {
            onAdRewardedLoaded();
        }
    }

    private void onAdRewardedLoaded() {
        if (multiplyCollectButton != null) {
            // Applies to whichever offer is current, the DOUBLE one or the later TRIPLE one.
            multiplyCollectButton.setEnabled(true);
            tryAnimateMultiplyButton();
        }
    }

    private MultiplyCollectButton setupMultiplyCollectButton(CollectButton.Type type) {
        MultiplyCollectButton multiplyCollectButton = new MultiplyCollectButton(type);
        multiplyCollectButton.addListener(new ScaleActorListener());
        contentRoot.addActor(multiplyCollectButton);
        // The button starts disabled if no rewarded ad is loaded yet.
        multiplyCollectButton.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
        return multiplyCollectButton;
    }

    protected abstract void onClickCollected();

    protected boolean hasRewardMultiplier() {
        // Tells subclasses whether earnedTotal already includes a video multiplier.
        return multiplyReward;
    }

    protected double getEarnedTotal() {
        return earnedTotal;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void change(double money) {
        moneyLabel.setText(Currency.formatMoney(money));
    }

    private void addChangeMoneyAction(double start, double end, float duration) {
        // Removing the previous counter stops two actions from writing the label at once when a
        // multiplier arrives during a count.
        if (changeMoneyAction != null) {
            removeAction(changeMoneyAction);
        }
        // Actions.action takes the instance from libGDX's action pool.
        changeMoneyAction = Actions.action(ChangeValueAction.class).init(this, start, end, duration);
        addAction(changeMoneyAction);
    }

    private void onRewardReceived(MultiplyCollectButton btn) {
        // A paid DOUBLE offer is replaced by a TRIPLE one; after TRIPLE the offer ends, and later
        // ad-loaded events do nothing.
        if (btn.getType() == CollectButton.Type.DOUBLE) {
            multiplyCollectButton = setupMultiplyCollectButton(CollectButton.Type.TRIPLE);
        } else {
            multiplyCollectButton = null;
        }
    }

    private class MultiplyCollectButton extends CollectButton {

        public MultiplyCollectButton(CollectButton.Type type) {
            super(type, TOP_POS_HEIGHT_RATE);
        }

        @Override
        public void onClickCollectAction() {
            // The button removes itself before the video plays, so closing the video without a
            // reward leaves no multiply offer on screen.
            this.remove();

            IdlePac.game.sounds().play("click");

            // The listener is set before the video is shown, so the result callbacks reach this
            // button.
            IdlePac.game.nativeAds().setRewardedListener(new RewardedVideoResultListener() {
                @Override
                public void rewardReceived() {
                    multiplyReward = true;

                    double startMoney = earnedTotal;
                    // Each multiplier applies to the current total, so DOUBLE followed by TRIPLE
                    // gives the earned amount times both multiplierAmount values. The label then
                    // counts up from the previous total over one second.
                    double multipliedReward = earnedTotal * MultiplyCollectButton.this.type.multiplierAmount;
                    earnedTotal = multipliedReward;
                    addChangeMoneyAction(startMoney, multipliedReward, 1f);

                    onRewardReceived(MultiplyCollectButton.this);
                }

                @Override
                public void rewardVideoClosed() {
                }
            });
            IdlePac.game.nativeAds().showRewardedVideo();

            String s;
            // Here type is the button's own CollectButton type; it shadows the popup's Type field.
            if (type == CollectButton.Type.DOUBLE) {
                s = "away_collect_double";
            } else {
                s = "away_collect_triple";
            }
            // Sends a simple analytics event naming which multiplier was requested.
            IdlePac.getGameEvents().sendSimpleEvent(s);
        }
    }

    /**
     * AWAY shows the away message and may offer multipliers; REWARD shows a star and the reward
     * title only.
     */
    public enum Type {
        AWAY, REWARD
    }
}
