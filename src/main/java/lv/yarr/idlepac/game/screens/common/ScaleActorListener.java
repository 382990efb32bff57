package lv.yarr.idlepac.game.screens.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Press feedback: the actor shrinks about its origin while pressed. The actor's other listeners
 * still get the same events.
 */
public class ScaleActorListener extends InputListener {
    private static final float PRESSED_SCALE = 0.9f;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().setScale(PRESSED_SCALE);
        // True only so that this listener receives the matching touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().setScale(1f);
    }
}
