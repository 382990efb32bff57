/*
 * Payload-free event sent through whichever event manager the caller supplies; dispatch reuses one
 * static instance rather than allocating per call.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class EnableShopNotificationEvent implements EventInfo {
    private static final EnableShopNotificationEvent inst = new EnableShopNotificationEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(EnableShopNotificationEvent.inst);
    }
}
