/*
 * A menu button that pays out coins for watching a rewarded video ad, then locks itself for a
 * cooldown. The constructor either initializes at once or, until EarningsUtil reports positive day
 * earnings, retries every 5 seconds through a libGDX timer task. Once initialized, ad load and
 * show events, the cooldown timer ticked in act, and the click handler all end in
 * updateEnabledState and updateActionState. Those two methods decide whether the button is enabled
 * and whether it shows a countdown or the ad icon. The coin amount is captured on click and paid
 * out when the ad reports the reward.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.timer.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.AdRewardedShowEvent;
import lv.yarr.idlepac.game.events.CoinsRewardedAdWatchedEvent;
import lv.yarr.idlepac.game.events.EnableShopNotificationEvent;
import lv.yarr.idlepac.game.events.WatchAdButtonStorage;
import lv.yarr.idlepac.game.helper.Util;

public class WatchAdButton extends MenuButton implements EventHandler, RewardedVideoResultListener, Timer.Listener {
    /**
     * Cooldown in seconds: 60 * 15 = 900. It is used both for a fresh watch and for resuming a
     * cooldown after a restart.
     */
    private static final float AD_OFFSET_DURATION = 60f * 15;

    private static final String TAG = WatchAdButton.class.getSimpleName();

    private final WatchAdButtonStorage storage = new WatchAdButtonStorage();
    private final Timer disableTimer = new Timer();
    private final UpdateTask updateTask;
    private final MenuButtonsHolder menuButtonsHolder;

    /**
     * Captured at click time, so the reward equals the sum the label showed, even if earnings
     * change while the video plays.
     */
    private double coinsToReward;
    /**
     * Set when the cooldown ends while no video is loaded. The next AdRewardedLoadedEvent then
     * sends the delayed shop notification.
     */
    private boolean notifyOnLoad;

    public WatchAdButton(String iconName, float width, float height, MenuButtonsHolder menuButtonsHolder) {
        super("", iconName, "", width, height);
        this.menuButtonsHolder = menuButtonsHolder;
        actionButton.addIcon("icon_ad");
        updateTask = new UpdateTask();

        if (readyForInit()) {
            init();
        } else {
            // The first check runs after 5 s, and later checks follow every 5 s until
            // CheckEarningsTask cancels itself.
            com.badlogic.gdx.utils.Timer.schedule(new CheckEarningsTask(), 5f, 5f);
        }
    }

    private void init() {
        menuButtonsHolder.add(this);
        addUpdateRunnable(updateTask, 5f);
        IdlePac.game.getEventManager().addHandler(this, AdRewardedLoadedEvent.class, AdRewardedShowEvent.class);
        // Resume the cooldown left over from the last watched ad
        long lastWatchTime = storage.getLastWatchTime();
        long currTime = TimeUtils.millis();
        // For example, a watch 300 s ago gives diffSeconds 300, so the timer resumes with 600 s
        // left. A difference of zero or less, or of 900 s or more, leaves the timer stopped.
        float diffSeconds = (currTime - lastWatchTime) / 1000f;
        if (diffSeconds > 0f && diffSeconds < AD_OFFSET_DURATION) {
            disableTimer.start(AD_OFFSET_DURATION - diffSeconds, this);
        }

        // Both calls are needed: one sets whether the button is enabled, the other chooses between
        // countdown label and icon.
        updateEnabledState();
        updateActionState();
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Without a loaded video the click only logs, and no cooldown starts.
        if (!isRewardedLoaded()) {
            Gdx.app.error(TAG, "Rewarded video isn't loaded yet");
            return;
        }

        coinsToReward = updateTask.getLastShownSum();

        NativeAds ads = IdlePac.game.nativeAds();
        // The listener is set before showing, so rewardReceived reaches this button.
        ads.setRewardedListener(this);
        ads.showRewardedVideo();

        // The watch time recorded here is the value init reads back to resume the cooldown.
        storage.onWatch();

        disableTimer.start(AD_OFFSET_DURATION, this);
        updateActionState();
        // Disabled directly because the timer was just started and updateEnabledState is not
        // called here.
        actionButton.setEnabled(false);
    }

    @Override
    public void onTimeUp() {
        // The timer has stopped, so the enabled state now follows only whether a video is loaded.
        updateEnabledState();
        if (isRewardedLoaded()) {
            showNotification();
        } else {
            notifyOnLoad = true;
        }
    }

    private void showNotification() {
        notifyOnLoad = false;
        EnableShopNotificationEvent.dispatch(IdlePac.game.getEventManager());
    }

    private void updateEnabledState() {
        // Enabled only when no cooldown is running and a rewarded video is loaded.
        if (!disableTimer.isRunning()) {
            actionButton.setEnabled(isRewardedLoaded());
        } else {
            actionButton.setEnabled(false);
        }
    }

    private void updateActionState() {
        boolean disabled = disableTimer.isRunning();
        actionButton.actionLabel.setVisible(disabled);
        actionButton.setIconVisible(!disabled);

        if (disabled) {
            // Rounded up, so 0.3 s left still shows as 1 s instead of 0.
            int disableTime = MathUtils.ceil(disableTimer.getTimeLeft());
            String disableTimeText = Util.formatTime(disableTime);
            actionButton.actionLabel.setText(disableTimeText);
        }
    }

    private boolean isRewardedLoaded() {
        return IdlePac.game.nativeAds().isRewardedLoaded();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The cooldown advances only through act, so onTimeUp fires from inside this call.
        disableTimer.update(delta);
        updateActionState();
    }

    private boolean readyForInit() {
        return EarningsUtil.checkDayEarningsPositive();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof AdRewardedLoadedEvent) {
            updateEnabledState();

            if (notifyOnLoad && isRewardedLoaded()) {
                showNotification();
            }
        } else if (event instanceof AdRewardedShowEvent) {
            updateEnabledState();
        }
    }

    @Override
    public void rewardReceived() {
        // Pays the amount captured in onClick, not the sum currently on the label.
        CoinsRewardedAdWatchedEvent.dispatch(IdlePac.game.getEventManager(), coinsToReward);
        IdlePac.getGameEvents().sendSimpleEvent("cash_rewarded_collected");
    }

    @Override
    public void rewardVideoClosed() {

    }

    private class UpdateTask extends HourEarningsUpdateTask {
        public UpdateTask() {
            super(0.5f);
        }

        @Override
        protected void refreshLabel(String text) {
            // The label reads "Get $" followed by the text the base task passes in.
            WatchAdButton.this.label.setText("Get $" + text);
        }
    }

    private class CheckEarningsTask extends com.badlogic.gdx.utils.Timer.Task {
        @Override
        public void run() {
            if (readyForInit()) {
                init();
                // Cancelled right after init so that registration and handler subscription happen
                // once.
                cancel();
            }
        }
    }
}
