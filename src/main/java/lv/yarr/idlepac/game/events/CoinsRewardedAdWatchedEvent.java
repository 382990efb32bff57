/*
 * Carries a reward amount, as a double, to handlers on a caller-supplied event manager.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

public class CoinsRewardedAdWatchedEvent implements EventInfo {
    private static final CoinsRewardedAdWatchedEvent inst = new CoinsRewardedAdWatchedEvent();

    private double reward;

    public double getReward() {
        return reward;
    }

    /**
     * Overwrites the shared instance's reward before dispatching, so each call replaces the
     * previous amount.
     */
    public static void dispatch(EventManager eventManager, double reward) {
        CoinsRewardedAdWatchedEvent.inst.reward = reward;
        eventManager.dispatchEvent(CoinsRewardedAdWatchedEvent.inst);
    }
}
