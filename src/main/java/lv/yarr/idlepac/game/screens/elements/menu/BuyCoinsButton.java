/*
 * Shows an in-app purchase button whose label offers the earnings of a fixed number of hours of
 * play, chosen by the purchase key. An HourEarningsUpdateTask recomputes that sum every five
 * seconds. A click freezes the last shown sum and hands the purchase to the purchase controller,
 * and onFinish dispatches CoinsBoughtEvent with the frozen sum only on success. The button joins
 * the holder once EarningsUtil.checkDayEarningsPositive holds, either at construction or from a
 * Timer task polling every five seconds.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.CoinsBoughtEvent;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.purchases.PurchaseTransactionListener;

public class BuyCoinsButton extends InAppButton implements PurchaseTransactionListener {
    private final MenuButtonsHolder menuButtonsHolder;
    private int hoursOfPlayForPurchase;
    private final UpdateTask updateTask;
    private double coinsToReward;

    public BuyCoinsButton(String iconName, PurchaseKey purchaseKey, String actionText, float width, float height,
                          MenuButtonsHolder menuButtonsHolder) {
        super("", iconName, actionText, purchaseKey, width, height);
        this.menuButtonsHolder = menuButtonsHolder;

        // Must come before UpdateTask is created, because its constructor reads this field;
        // created first, it would see 0 hours.
        hoursOfPlayForPurchase = getHoursOfPlayForPurchase(purchaseKey);
        updateTask = new UpdateTask();

        if (EarningsUtil.checkDayEarningsPositive()) {
            init();
        } else {
            Timer.schedule(new CheckEarningsTask(), 5f, 5f);
        }
    }

    private int getHoursOfPlayForPurchase(PurchaseKey purchaseKey) {
        switch (purchaseKey) {
            case COINS_TIER_1: return 24;
            case COINS_TIER_3: return 72;
            case COINS_TIER_5: return 120;
        }
        // Keys other than the three coin tiers yield 0 hours.
        return 0;
    }

    private void init() {
        menuButtonsHolder.add(this);
        addUpdateRunnable(updateTask, 5f);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Taken at click time so the reward matches the sum the player saw, even if the label
        // refreshes while the purchase runs.
        coinsToReward = updateTask.getLastShownSum();
        IdlePac.game.getPurchaseController().handlePurchase(getPurchaseKey(), this);
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            CoinsBoughtEvent.dispatch(coinsToReward);
        }
    }

    private class UpdateTask extends HourEarningsUpdateTask {
        public UpdateTask() { super(hoursOfPlayForPurchase); }
        @Override
        protected void refreshLabel(String newLabelValue) {
            label.setText("Get $" + newLabelValue);
        }
    }

    private class CheckEarningsTask extends Timer.Task {
        @Override
        public void run() {
            if (EarningsUtil.checkDayEarningsPositive()) {
                init();
                // Cancelling after init stops the repeat, so the button is added to the holder
                // just once.
                cancel();
            }
        }
    }
}
