/*
 * Event that carries no data; dispatch sends the same shared instance through the given event
 * manager on every call, so no object is made per call.
 */
package lv.yarr.idlepac.game.gdpr.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class ShowGdprEvent implements EventInfo {

    private static final ShowGdprEvent inst = new ShowGdprEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
