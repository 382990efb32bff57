/*
 * A store button for the NO_ADS purchase. A click plays the click sound through InAppButton and
 * starts the purchase. The button takes itself out of the holder when a NoAdsPurchasedEvent
 * arrives, and ignores the onFinish result, so removal follows the event rather than the
 * transaction callback.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.NoAdsPurchasedEvent;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.purchases.PurchaseTransactionListener;

public class NoAdsButton extends InAppButton implements PurchaseTransactionListener {
    private final MenuButtonsHolder menuButtonsHolder;

    public NoAdsButton(String title, String icon, String defaultPriceLabel, float width, float height,
                       MenuButtonsHolder menuButtonsHolder) {
        super(title, icon, defaultPriceLabel, PurchaseKey.NO_ADS, width, height);
        this.menuButtonsHolder = menuButtonsHolder;

        // This second subscription sits on top of the PurchaseControllerInstalledEvent one made by
        // the superclass.
        IdlePac.game.getEventManager().addHandler(this, NoAdsPurchasedEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // Calling super keeps the price refresh on controller install working.
        super.handle(event, params);

        if (event instanceof NoAdsPurchasedEvent) {
            removeButton();
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        IdlePac.game.getPurchaseController().handlePurchase(getPurchaseKey(), this);
    }

    @Override
    public void onFinish(boolean success) {
        // Do nothing
    }

    private void removeButton() {
        menuButtonsHolder.remove(this);
    }
}
