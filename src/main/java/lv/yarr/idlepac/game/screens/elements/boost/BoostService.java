/*
 * Tracks remaining seconds for each boost type in a map keyed by the enum name, and persists them
 * to preferences. Callers set deltaTime, then call run. run subtracts deltaTime from each running
 * boost, clamps at zero, and dispatches BoosterExpiredEvent when the number of active boosts
 * drops. continueBoost adds a type's duration to what remains, so takes stack. save stores the map
 * as JSON with the wall-clock time, and restore subtracts the whole seconds elapsed since then.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.BoosterExpiredEvent;

public class BoostService implements Runnable {

    private float deltaTime;
    /**
     * Active count from the last run or restore. run compares against it to detect expiries.
     */
    private int activeBoostsAmount;
    private ObjectMap<String, Float> boostTimes = new ObjectMap<>();
    private BoostType[] boostTypes = BoostType.values();

    public BoostService() {
        for (BoostType boostType : boostTypes) {
            // Every type starts with an entry at 0, so getTime finds a key even when nothing has
            // been saved yet.
            boostTimes.put(boostType.toString(), 0f);
        }
        restore();
    }

    public void setDeltaTime(float deltaTime) {
        this.deltaTime = deltaTime;
    }

    public boolean isActive(BoostType boostType) {
        return getTime(boostType) > 0;
    }

    public float getTime(BoostType boostType) {
        return boostTimes.get(boostType.toString());
    }

    public void continueBoost(BoostType boostType) {
        continueBoost(boostType, 1);
    }

    public void continueBoost(BoostType boostType, float multiplier) {
        // Stacks onto the remaining time. 100 s left on speed_booster plus 180 gives 280; a
        // multiplier of 2 would add 360.
        boostTimes.put(boostType.toString(), getTime(boostType) + (boostType.getTime() * multiplier));
        IdlePac.getGameEvents().sendBoostTaken(boostType.toString());
    }

    @Override
    public void run() {
        int newActiveBoostsAmount = 0;
        for (int i = 0; i < boostTypes.length; i++) {
            BoostType boostType = boostTypes[i];
            float t = getTime(boostType);
            if (t > 0) {
                // Clamping at 0 keeps a large delta from leaving a negative remainder.
                t = MathUtils.clamp(t - deltaTime, 0f, Float.MAX_VALUE);
                boostTimes.put(boostType.toString(), t);
                if (t > 0) {
                    newActiveBoostsAmount++;
                }
            }
        }
        // Only a drop in the count dispatches, and two boosts ending in the same tick still send
        // one event.
        if (newActiveBoostsAmount < activeBoostsAmount) {
            BoosterExpiredEvent.dispatch(IdlePac.game.getEventManager());
        }
        activeBoostsAmount = newActiveBoostsAmount;
    }

    public void save() {
        String boostState = new Json().prettyPrint(boostTimes);
        IdlePac.game.prefs().putString("boost.state", boostState);
        IdlePac.game.prefs().putLong("boost.save.time", System.currentTimeMillis());
        IdlePac.game.prefs().flush();
    }

    public void restore() {
        activeBoostsAmount = 0;
        String boostState = IdlePac.game.prefs().getString("boost.state");
        if (boostState != null && !boostState.equals("")) {
            // Replaces the whole map with the saved contents, including the 0 entries written by
            // the constructor.
            boostTimes = new Json().fromJson(ObjectMap.class, boostState);
            // Integer division floors to whole seconds: 125,900 ms away gives 125.
            long elapsedTimeInSeconds = (System.currentTimeMillis() - IdlePac.game.prefs().getLong("boost.save.time")) / 1000;
            System.out.println("Was away: " + elapsedTimeInSeconds);
            for (String boost : boostTimes.keys()) {
                float time = boostTimes.get(boost);
                time = MathUtils.clamp(time - elapsedTimeInSeconds, 0f, Float.MAX_VALUE);
                boostTimes.put(boost, time);
                if (time > 0) {
                    activeBoostsAmount++;
                }
            }
        }
    }
}
