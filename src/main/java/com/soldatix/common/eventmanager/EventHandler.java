package com.soldatix.common.eventmanager;

public interface EventHandler {
    void handle(EventInfo event, EventParams params);
}
