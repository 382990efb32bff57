/*
 * Callback that receives a store transaction restored to the player.
 */
package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface RestoreListener {
    void purchaseRestored(Transaction transaction);
}
