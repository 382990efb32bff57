package com.soldatix.common;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Passes input to its processors from the highest priority down, until one returns true.
 * Processors of equal priority are asked in the order they were added. A processor removed
 * during a dispatch is not asked again by it.
 */
public class PrioritizedInputMultiplexer implements InputProcessor {
    public static final int DEFAULT_PRIORITY = 0;

    private final SnapshotArray<Entry> entries = new SnapshotArray<>(Entry.class);

    public void addProcessor(InputProcessor processor) {
        addProcessor(processor, DEFAULT_PRIORITY);
    }

    public void addProcessor(InputProcessor processor, int priority) {
        int index = 0;
        while (index < entries.size && entries.get(index).priority >= priority) {
            index++;
        }
        entries.insert(index, new Entry(processor, priority));
    }

    public void removeProcessor(InputProcessor processor) {
        for (int i = 0; i < entries.size; i++) {
            if (entries.get(i).processor == processor) {
                entries.removeIndex(i);
                return;
            }
        }
    }

    public void clear() {
        entries.clear();
    }

    @Override
    public boolean keyDown(int keycode) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.keyDown(keycode)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.keyUp(keycode)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.keyTyped(character)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.touchDown(screenX, screenY, pointer, button)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.touchUp(screenX, screenY, pointer, button)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.touchDragged(screenX, screenY, pointer)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.mouseMoved(screenX, screenY)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        Entry[] items = entries.begin();
        try {
            for (int i = 0, n = entries.size; i < n; i++) {
                if (isActive(items[i]) && items[i].processor.scrolled(amountX, amountY)) return true;
            }
        } finally {
            entries.end();
        }
        return false;
    }

    /**
     * False for an entry removed since the current dispatch took its snapshot.
     */
    private boolean isActive(Entry entry) {
        return entries.contains(entry, true);
    }

    private static class Entry {
        final InputProcessor processor;
        final int priority;

        Entry(InputProcessor processor, int priority) {
            this.processor = processor;
            this.priority = priority;
        }
    }
}
