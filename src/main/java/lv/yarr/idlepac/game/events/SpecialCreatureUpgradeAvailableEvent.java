/*
 * Payload-free notification dispatched on a caller-supplied event manager; it carries no fields,
 * so one static instance serves every dispatch.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class SpecialCreatureUpgradeAvailableEvent implements EventInfo {
    private static final SpecialCreatureUpgradeAvailableEvent inst = new SpecialCreatureUpgradeAvailableEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(SpecialCreatureUpgradeAvailableEvent.inst);
    }
}
