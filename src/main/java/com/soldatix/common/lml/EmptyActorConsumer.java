package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.action.ActorConsumer;

/**
 * An action that does nothing. Bound to a listener, it makes an actor catch taps, so that they do
 * not reach whatever lies beneath it.
 */
public class EmptyActorConsumer implements ActorConsumer<Object, Object> {

    @Override
    public Object consume(Object actor) {
        return null;
    }
}
