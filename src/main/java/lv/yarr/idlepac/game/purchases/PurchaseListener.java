/*
 * Callback that reports a finished purchase: the store transaction, its key and whether it
 * succeeded.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface PurchaseListener {
    void onPurchaseDone(Transaction transaction, PurchaseKey key, boolean successful);
}
