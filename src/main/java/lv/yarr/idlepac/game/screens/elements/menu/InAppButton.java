/*
 * A base class for store buttons. It keeps the purchase key, plays a click sound on press and
 * shows the store's local price in the action label. The price is read from the purchase
 * controller at construction and again whenever a PurchaseControllerInstalledEvent arrives, so a
 * controller installed later still fills it in. Subclasses start the purchase in their own
 * onClick, and dispose takes the handler off the event manager.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.PurchaseControllerInstalledEvent;
import lv.yarr.idlepac.game.purchases.PurchaseController;
import lv.yarr.idlepac.game.purchases.PurchaseInfo;
import lv.yarr.idlepac.game.purchases.PurchaseKey;

public class InAppButton extends MenuButton implements EventHandler{
    private static final String TAG = InAppButton.class.getSimpleName();
    private final PurchaseKey purchaseKey;

    public InAppButton(String title, String icon, String actionText, PurchaseKey purchaseKey, float width, float height) {
        super(title, icon, actionText, width, height);
        this.purchaseKey = purchaseKey;

        IdlePac.game.getEventManager().addHandler(this, PurchaseControllerInstalledEvent.class);
        // Until the controller has info for this key, the label keeps the actionText given to the
        // constructor.
        refreshPrice();
    }

    @Override
    protected void onClick() {
        super.onClick();
        IdlePac.game.sounds().play("click");
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof PurchaseControllerInstalledEvent) {
            refreshPrice();
        }
    }

    public PurchaseKey getPurchaseKey() {
        return purchaseKey;
    }

    private void refreshPrice() {
        PurchaseController purchaseController = IdlePac.game.getPurchaseController();
        PurchaseInfo purchaseInfo = purchaseController.getPurchaseInfo(purchaseKey);
        // Null info leaves the current label text in place. The catch keeps a failing read from
        // breaking the button and logs the error with the key.
        if (purchaseInfo != null) {
            try {
                actionButton.actionLabel.setText(purchaseInfo.localPrice);
            } catch (Exception e) {
                Gdx.app.error(TAG, "Error reading purchase info for " + purchaseKey, e);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Without this, the event manager would keep calling handle on a discarded button.
        IdlePac.game.getEventManager().removeHandler(this);
    }
}
