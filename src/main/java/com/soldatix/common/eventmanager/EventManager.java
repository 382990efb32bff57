package com.soldatix.common.eventmanager;

public interface EventManager {
    /**
     * Registers the handler for the given event classes, on top of its earlier registrations.
     */
    void addHandler(EventHandler handler, Class<? extends EventInfo>... eventTypes);

    /**
     * Drops every registration of the handler.
     */
    void removeHandler(EventHandler handler);

    /**
     * Calls the handlers of the event's class before returning.
     */
    void dispatchEvent(EventInfo event);
}
