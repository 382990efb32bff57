/*
 * Payload-free event dispatched on the event manager the caller passes in; the same static
 * instance goes out each time.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class BoosterExpiredEvent implements EventInfo {
    private static final BoosterExpiredEvent inst = new BoosterExpiredEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(BoosterExpiredEvent.inst);
    }
}
