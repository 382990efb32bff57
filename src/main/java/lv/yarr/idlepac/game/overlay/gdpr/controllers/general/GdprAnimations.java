package lv.yarr.idlepac.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The overlay's fade in and fade out.
 */
public final class GdprAnimations {
    private static final float FADE_DURATION = 0.25f;

    private GdprAnimations() {
    }

    public static void showOverlay(Actor root) {
        root.getColor().a = 0f;
        root.addAction(Actions.fadeIn(FADE_DURATION));
    }

    /**
     * Fades the root out, then runs onDone once.
     */
    public static void hideOverlay(Actor root, Runnable onDone) {
        root.clearActions();
        root.addAction(Actions.sequence(Actions.fadeOut(FADE_DURATION), Actions.run(onDone)));
    }
}
