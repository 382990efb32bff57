package com.soldatix.common.eventmanager;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Synchronous event manager. Handlers may add or remove handlers and dispatch further events
 * while a dispatch runs: a handler added meanwhile gets the next event, and one removed
 * meanwhile gets nothing more.
 */
public class RegularEventManager implements EventManager {
    private final ObjectMap<Class<? extends EventInfo>, SnapshotArray<EventHandler>> handlers = new ObjectMap<>();

    @Override
    public void addHandler(EventHandler handler, Class<? extends EventInfo>... eventTypes) {
        for (Class<? extends EventInfo> eventType : eventTypes) {
            SnapshotArray<EventHandler> typeHandlers = handlers.get(eventType);
            if (typeHandlers == null) {
                typeHandlers = new SnapshotArray<>(EventHandler.class);
                handlers.put(eventType, typeHandlers);
            }
            if (!typeHandlers.contains(handler, true)) {
                typeHandlers.add(handler);
            }
        }
    }

    @Override
    public void removeHandler(EventHandler handler) {
        for (SnapshotArray<EventHandler> typeHandlers : handlers.values()) {
            typeHandlers.removeValue(handler, true);
        }
    }

    @Override
    public void dispatchEvent(EventInfo event) {
        SnapshotArray<EventHandler> typeHandlers = handlers.get(event.getClass());
        if (typeHandlers == null) {
            return;
        }
        EventHandler[] snapshot = typeHandlers.begin();
        try {
            for (int i = 0, n = typeHandlers.size; i < n; i++) {
                if (typeHandlers.contains(snapshot[i], true)) {
                    snapshot[i].handle(event, null);
                }
            }
        } finally {
            typeHandlers.end();
        }
    }
}
