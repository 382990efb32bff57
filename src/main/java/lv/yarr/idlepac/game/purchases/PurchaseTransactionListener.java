/*
 * Callback told only whether a purchase transaction succeeded; the shared empty instance ignores
 * the result and can be passed where no reaction is needed.
 */
package lv.yarr.idlepac.game.purchases;

public interface PurchaseTransactionListener {
    PurchaseTransactionListener empty = new PurchaseTransactionListener() {
        @Override public void onFinish(boolean successful) {}
    };

    void onFinish(boolean successful);
}
