/*
 * Keeps an ordered stack of overlay screens and forwards each lifecycle call to them in the order
 * they were added, so later overlays render after, and thus over, earlier ones. Subclasses add and
 * remove screens through addOverlay and removeOverlay. They also share one prioritized input
 * multiplexer, which getInput exposes.
 */
package lv.yarr.idlepac.game.overlay;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.PrioritizedInputMultiplexer;

public class OverlayManager {

    protected final PrioritizedInputMultiplexer inputMultiplexer = new PrioritizedInputMultiplexer();
    /**
     * Ordered array with initial capacity 16, so removing one screen keeps the others in order.
     */
    private final Array<Screen> screens = new Array<Screen>(true, 16);

    public void render(float delta) {
        for (int i = 0; i < screens.size; i++) {
            Screen screen = screens.get(i);
            screen.render(delta);
        }
    }

    public void resize(int width, int height) {
        for (int i = 0; i < screens.size; i++) {
            Screen screen = screens.get(i);
            screen.resize(width, height);
        }
    }

    public void pause() {
        for (int i = 0; i < screens.size; i++) {
            Screen screen = screens.get(i);
            screen.pause();
        }
    }

    public void resume() {
        for (int i = 0; i < screens.size; i++) {
            Screen screen = screens.get(i);
            screen.resume();
        }
    }

    /**
     * Each screen is paused and hidden before disposal, in the same order removeOverlay uses, and
     * then the list is emptied.
     */
    public void dispose() {
        for (int i = 0; i < screens.size; i++) {
            Screen screen = screens.get(i);
            screen.pause();
            screen.hide();
            screen.dispose();
        }
        screens.clear();
    }

    public PrioritizedInputMultiplexer getInput() {
        return inputMultiplexer;
    }

    /**
     * A new overlay is shown and then resumed so that it starts in the running state.
     */
    protected void addOverlay(Screen screen) {
        screens.add(screen);
        screen.show();
        screen.resume();
    }

    /**
     * Matching is by identity; the screen is paused and hidden but not disposed, so the caller
     * still owns it.
     */
    protected void removeOverlay(Screen screen) {
        screens.removeValue(screen, true);
        screen.pause();
        screen.hide();
    }
}
