/*
 * Base screen that owns one scene2d Stage and routes input to it only while the screen is shown.
 * The Back or Escape key first tries to close the topmost popup on the stage, and only if there is
 * none does it call the screen's own onBackPressed. Subclasses add actors to the stage and
 * override onBackPressed.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

public class AbstractStageScreen extends ScreenAdapter {

    protected Stage stage;

    public AbstractStageScreen() {
        stage = new Stage(new ScreenViewport());
        stage.addListener(new BackButtonClickListener());
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera, so stage coordinates start at the bottom-left corner
        // after every resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        super.show();
        // Paired with the removal in hide, so a hidden screen stops receiving input.
        IdlePac.game.getInput().addProcessor(stage);
    }

    @Override
    public void hide() {
        super.hide();
        IdlePac.game.getInput().removeProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.getViewport().apply(true);
        stage.act(delta);
        stage.draw();
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Does nothing by default; runs only when Back or Escape finds no popup to close.
     */
    public void onBackPressed() {}

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * Scans from the last child, which is drawn on top, for the first actor whose name contains
     * "popup".
     */
    private boolean removeTopPopup() {
        Array<Actor> children = getStage().getRoot().getChildren();
        for (int i = children.size - 1; i >= 0; --i) {
            Actor child = children.get(i);
            String name = child.getName();
            if (name != null && name.contains("popup")) {
                if (child instanceof ShadowPopup) {
                    ShadowPopup popup = (ShadowPopup) child;
                    if (popup.isCloseable())
                        popup.hide();
                }
                // A match consumes the back press even when the popup is not closeable or is not a
                // ShadowPopup, so onBackPressed is not reached while any such popup is on the
                // stage.
                return true;
            }
        }
        return false;
    }

    public class BackButtonClickListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                if (!removeTopPopup()) {
                    onBackPressed();
                }
                // Returning true marks the key as handled for the stage.
                return true;
            }
            return false;
        }
    }
}
