/*
 * Dispatch sends a single reusable, payload-free instance through the global event manager reached
 * via IdlePac.game, so that game object must already be set.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class PurchaseControllerInstalledEvent implements EventInfo {
    private static final PurchaseControllerInstalledEvent inst = new PurchaseControllerInstalledEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(PurchaseControllerInstalledEvent.inst);
    }
}
