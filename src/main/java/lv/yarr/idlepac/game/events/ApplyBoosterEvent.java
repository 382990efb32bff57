/*
 * Carries a booster type and multiplier to handlers on a caller-supplied event manager.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

public class ApplyBoosterEvent implements EventInfo {
    private static final ApplyBoosterEvent inst = new ApplyBoosterEvent();

    private BoostType boostType;
    private float multiplier;

    public BoostType getBoostType() {
        return boostType;
    }

    public float getMultiplier() {
        return multiplier;
    }

    /**
     * Both fields are written on the single shared instance before dispatch, so a handler that
     * keeps the event sees the values of whichever call ran last.
     */
    public static void dispatch(EventManager eventManager, BoostType boostType, float multiplier) {
        ApplyBoosterEvent.inst.boostType = boostType;
        ApplyBoosterEvent.inst.multiplier = multiplier;
        eventManager.dispatchEvent(ApplyBoosterEvent.inst);
    }
}
