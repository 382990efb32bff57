/*
 * Dispatches one reusable, payload-free instance through the global event manager reached via
 * IdlePac.game.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class AdRewardedShowEvent implements EventInfo {
    private static final AdRewardedShowEvent inst = new AdRewardedShowEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(AdRewardedShowEvent.inst);
    }
}
