/*
 * Payload-free event that dispatch sends, as one reused instance, through the game's global event
 * manager.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class NoAdsPurchasedEvent implements EventInfo{
    private static final NoAdsPurchasedEvent inst = new NoAdsPurchasedEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(NoAdsPurchasedEvent.inst);
    }
}
