/*
 * Announces a coin amount on the global event manager; dispatch stores the amount in the one
 * static instance, so it holds only the latest value.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class CoinsBoughtEvent implements EventInfo {
    private static final CoinsBoughtEvent inst = new CoinsBoughtEvent();

    private double coins;

    public double getCoins() {
        return coins;
    }

    public static void dispatch(double coins) {
        CoinsBoughtEvent.inst.coins = coins;
        IdlePac.game.getEventManager().dispatchEvent(CoinsBoughtEvent.inst);
    }
}
