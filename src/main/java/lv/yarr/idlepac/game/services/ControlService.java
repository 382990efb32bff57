/*
 * Turns player input into direction commands for the player's own pacman, using WASD keys or swipe
 * flings, and marks each command as manual.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class ControlService {

    private final PacmanService pacmanService;

    public ControlService(PacmanService pacmanService) {
        this.pacmanService = pacmanService;
    }

    public InputListener getKeyboardControl() {
        return new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                boolean processed = true;
                switch (keycode) { //TODO move to separate service
                    case Input.Keys.A: {
                        pacmanService.me().left();
                        pacmanService.me().setManualCommandSent();
                        break;
                    }
                    case Input.Keys.D: {
                        pacmanService.me().right();
                        pacmanService.me().setManualCommandSent();
                        break;
                    }
                    case Input.Keys.S: {
                        pacmanService.me().down();
                        pacmanService.me().setManualCommandSent();
                        break;
                    }
                    case Input.Keys.W: {
                        pacmanService.me().up();
                        pacmanService.me().setManualCommandSent();
                        break;
                    }
                    default: processed = false;
                }
                return processed;
            }
        };
    }

    public ActorGestureListener getGestureControl() {
        return new ActorGestureListener() {
            @Override
            public void fling (InputEvent event, float velocityX, float velocityY, int button) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        pacmanService.me().right();
                    } else if (velocityX < 0) {
                        pacmanService.me().left();
                    }
                } else {
                    if (velocityY > 0) {
                        pacmanService.me().up();
                    } else if (velocityY < 0) {
                        pacmanService.me().down();
                    }
                }
                // Runs after every fling, even one with zero velocity that changed no direction.
                pacmanService.me().setManualCommandSent();
            }
        };
    }


}
