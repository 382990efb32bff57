/*
 * Checks RegularEventManager with real game events. One handler may be registered for several
 * event classes, and removeHandler drops every registration at once. Handlers may remove or add
 * handlers and dispatch another event while a dispatch is running, and the second test pins down
 * which of those changes already count for the dispatch in progress.
 */
package com.soldatix.common.eventmanager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import lv.yarr.idlepac.game.events.BoosterExpiredEvent;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;

public class RegularEventManagerTest {
    private final EventManager manager = new RegularEventManager();
    private final List<String> log = new ArrayList<>();

    /**
     * The handler logs its name with the event's simple class name, so the log shows who ran and
     * for which event.
     */
    private EventHandler logging(final String name) {
        return (event, params) -> log.add(name + ":" + event.getClass().getSimpleName());
    }

    @Test
    public void registrationsAddUpAndRemoveHandlerDropsAll() {
        EventHandler handler = logging("h");
        manager.addHandler(handler, ChestFoundEvent.class);
        manager.addHandler(handler, BoosterExpiredEvent.class);
        ChestFoundEvent.dispatch(manager);
        BoosterExpiredEvent.dispatch(manager);
        assertEquals(Arrays.asList("h:ChestFoundEvent", "h:BoosterExpiredEvent"), log);

        manager.removeHandler(handler);
        ChestFoundEvent.dispatch(manager);
        BoosterExpiredEvent.dispatch(manager);
        // Still 2 entries: after removeHandler neither of its two registrations fires.
        assertEquals(2, log.size());
    }

    @Test
    public void handlersChangeRegistrationsAndDispatchWhileADispatchRuns() {
        final EventHandler removed = logging("removed");
        final EventHandler added = logging("added");
        manager.addHandler((event, params) -> {
            manager.removeHandler(removed);
            manager.addHandler(added, ChestFoundEvent.class);
            // The nested dispatch completes inside the first handler, so its "reward 5.0" is
            // logged before "first done".
            FacebookConnectedEvent.dispatch(manager, 5d);
            log.add("first done");
        }, ChestFoundEvent.class);
        manager.addHandler(removed, ChestFoundEvent.class);
        // The payload is read while the shared event is being handled.
        manager.addHandler((event, params) -> log.add("reward " + ((FacebookConnectedEvent) event).getReward()),
                FacebookConnectedEvent.class);

        ChestFoundEvent.dispatch(manager);
        // removed, taken off before its turn, does not run, and added, registered during this
        // dispatch, does not run on it either.
        assertEquals(Arrays.asList("reward 5.0", "first done"), log);

        log.clear();
        ChestFoundEvent.dispatch(manager);
        // On the next dispatch added runs once, after the first handler, even though the first
        // handler calls addHandler for it again.
        assertEquals(Arrays.asList("reward 5.0", "first done", "added:ChestFoundEvent"), log);
    }
}
