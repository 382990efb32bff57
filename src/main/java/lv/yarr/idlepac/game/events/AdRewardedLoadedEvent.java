/*
 * Payload-free event sent through the game's global event manager; every dispatch reuses the same
 * static instance.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class AdRewardedLoadedEvent implements EventInfo {
    private static final AdRewardedLoadedEvent inst = new AdRewardedLoadedEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(AdRewardedLoadedEvent.inst);
    }
}
