/*
 * Applies the effects of new and restored purchases. Both paths turn the purchase into a
 * PurchaseKey and run the same switch, so NO_ADS unlocks ad removal either way. A new purchase
 * also reports revenue, but only when a transaction object exists.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

import javax.annotation.Nullable;

import lv.yarr.idlepac.game.IdlePac;

public class PurchasesHandler implements PurchaseListener, RestoreListener {

    @Override
    public void onPurchaseDone(@Nullable Transaction transaction, PurchaseKey key, boolean successful) {
        // Callers must deal with failed purchases themselves; a false flag here is treated as a
        // programming error.
        if (!successful) throw new IllegalStateException("It must be fired only on successful purchase");

        handlePurchase(transaction, key);

        if (transaction != null) {
            // Revenue is reported as a quantity of 1 for the purchased SKU.
            IdlePac.getGameEvents().sendRevenueEvent(key.sku, 1, transaction);
        }
    }

    @Override
    public void purchaseRestored(Transaction transaction) {
        // The transaction must be non-null here, since its identifier is the SKU that is mapped
        // back to a key.
        handlePurchase(transaction, PurchaseKey.fromSku(transaction.getIdentifier()));
    }

    private void handlePurchase(@Nullable Transaction transaction, PurchaseKey purchaseKey) {
        switch (purchaseKey) {
            case NO_ADS:
                IdlePac.game.accountService().noAdsPurchased();
                break;

            case COINS_TIER_1:
            // Coin tiers have no effect to apply in this handler.
            case COINS_TIER_3:
            case COINS_TIER_5:
                break;

            default:
                // Any key not listed above fails at once instead of being ignored.
                throw new IllegalStateException();
        }
    }
}
