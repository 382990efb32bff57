package com.soldatix.common.eventmanager;

/**
 * Marker for events sent through an {@link EventManager}. Handlers are found by the event's class.
 */
public interface EventInfo {
}
