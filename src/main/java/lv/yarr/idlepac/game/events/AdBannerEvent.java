/*
 * Broadcasts a show or hide action for the ad banner through the game's global event manager,
 * reusing one static instance whose action field each dispatch overwrites.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class AdBannerEvent implements EventInfo{
    private static final AdBannerEvent inst = new AdBannerEvent();

    public enum Action{
        SHOW,
        HIDE
    }

    private Action action;

    public Action getAction() {
        return action;
    }

    public static void dispatch(Action action) {
        AdBannerEvent.inst.action = action;
        IdlePac.game.getEventManager().dispatchEvent(AdBannerEvent.inst);
    }
}
