/*
 * Sends one reused, payload-free event instance on whichever event manager the caller passes to
 * dispatch.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ChestFoundEvent implements EventInfo {
    private static final ChestFoundEvent inst = new ChestFoundEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(ChestFoundEvent.inst);
    }
}
