package com.soldatix.common.eventmanager;

/**
 * Extra data for a handled event. The events carry their own payload, so
 * {@link EventManager#dispatchEvent(EventInfo)} passes null here.
 */
public interface EventParams {
}
