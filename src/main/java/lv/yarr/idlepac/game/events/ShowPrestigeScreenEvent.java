/*
 * Payload-free event sent on the event manager passed to dispatch; the same static instance goes
 * out on each call.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowPrestigeScreenEvent implements EventInfo {
    private static final ShowPrestigeScreenEvent inst = new ShowPrestigeScreenEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(ShowPrestigeScreenEvent.inst);
    }
}
