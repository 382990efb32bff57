/*
 * Delivers a reward amount to handlers on a caller-supplied event manager, storing it in a single
 * static instance that every dispatch overwrites before sending.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class FacebookConnectedEvent implements EventInfo {
    private static final FacebookConnectedEvent inst = new FacebookConnectedEvent();

    private double reward;

    public double getReward() {
        return reward;
    }

    public static void dispatch(EventManager eventManager, double reward) {
        FacebookConnectedEvent.inst.reward = reward;
        eventManager.dispatchEvent(FacebookConnectedEvent.inst);
    }
}
