/*
 * Checks the keyDown dispatch of PrioritizedInputMultiplexer: processors run from the highest
 * priority down, and the two added without a priority run in the order they were added. The first
 * processor that returns true ends dispatch, and keyDown then returns true. A processor removed by
 * an earlier one during the same dispatch is not called, but dispatch still goes on to the rest.
 */
package com.soldatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.InputAdapter;

public class PrioritizedInputMultiplexerTest {
    private final PrioritizedInputMultiplexer multiplexer = new PrioritizedInputMultiplexer();
    private final List<String> log = new ArrayList<>();

    /**
     * Each Recorder logs its name on keyDown, may remove another processor at that moment, and
     * returns consume, so a test controls both the order check and the stop.
     */
    private class Recorder extends InputAdapter {
        final String name;
        boolean consume;
        Recorder removes;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public boolean keyDown(int keycode) {
            log.add(name);
            if (removes != null) multiplexer.removeProcessor(removes);
            return consume;
        }
    }

    @Test
    public void highestPriorityFirstAndFirstTrueStops() {
        Recorder debug = new Recorder("debug");
        Recorder screen = new Recorder("screen");
        Recorder overlay = new Recorder("overlay");
        // Integer.MIN_VALUE + 1 ranks debug below the processors added without a priority, so it
        // is logged last.
        multiplexer.addProcessor(debug, Integer.MIN_VALUE + 1);
        multiplexer.addProcessor(screen);
        multiplexer.addProcessor(overlay, 1000);
        multiplexer.addProcessor(new Recorder("screen2"));

        // All four return false, so every one runs and the multiplexer reports the key as
        // unhandled.
        assertFalse(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("overlay", "screen", "screen2", "debug"), log);

        log.clear();
        screen.consume = true;
        assertTrue(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("overlay", "screen"), log);
    }

    @Test
    public void processorRemovedDuringDispatchIsSkipped() {
        Recorder overlay = new Recorder("overlay");
        Recorder screen = new Recorder("screen");
        multiplexer.addProcessor(overlay, 1000);
        multiplexer.addProcessor(screen);
        multiplexer.addProcessor(new Recorder("debug"), Integer.MIN_VALUE + 1);
        overlay.removes = screen;

        // overlay removes screen before screen's turn; debug still runs after it.
        assertFalse(multiplexer.keyDown(1));
        assertEquals(Arrays.asList("overlay", "debug"), log);
    }
}
