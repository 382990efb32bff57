/*
 * A screen-sized group that dims everything behind a popup with a black quad, fades itself in on
 * show and runs a timed sequence on hide. hide can first slide out an optional outer frame that
 * subclasses register, then fades out, notifies the hide listeners and removes itself from its
 * parent. Closing can come from a click on the dark backdrop, which requires both
 * closeOnDarkBackClick and closeable, or from a HideOnClickListener attached to any actor.
 */
package lv.yarr.idlepac.game.screens.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;

public class ShadowPopup extends Group {
    private Image darkBack;

    private Group popupOuterFrame;
    private Array<HideListener> hideListeners = new Array<>();

    private boolean closeable = true;
    private boolean closeOnDarkBackClick = false;
    private boolean hasPopupOuterFrame = false;

    public ShadowPopup(float alpha, boolean closeOnDarkBackClick) {
        super();
        setName("popup");

        this.closeOnDarkBackClick = closeOnDarkBackClick;

        // The size comes from the screen in pixels, not from a stage, and the dark backdrop is
        // centered on it.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        addDarkBack(alpha);
    }

    public ShadowPopup(boolean closeOnDarkBackClick) {
        this(0.5f, closeOnDarkBackClick);
    }

    protected Action getOpenPopupAction() {
        float width = getWidth();
        float height = getHeight();

        // Three 0.08 s steps (0.24 s in total): a shrink to 0.98, an overshoot to 1.02, then a
        // settle at 1. The moves sum to +0.01 - 0.02 + 0.01 = 0, so the group ends where it
        // started.
        return Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(0.98f, 0.98f, 0.08f),
                        Actions.moveBy(width * 0.01f, height * 0.002f, 0.08f)
                ),
                Actions.parallel(
                        Actions.moveBy(-(width * 0.02f), -(height * 0.004f), 0.08f),
                        Actions.scaleTo(1.02f, 1.02f, 0.08f)
                ),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.08f),
                        Actions.moveBy(width * 0.01f, height * 0.002f, 0.08f)
                )
        );
    }

    public void addHideListener(HideListener hideListener) {
        hideListeners.add(hideListener);
    }

    private void addDarkBack(float alpha) {
        this.darkBack = IdlePac.game.atlases().getImage("main", "white-quad");
        this.darkBack.addListener(new HideOnDarkBackClickListener());
        this.darkBack.setColor(0f, 0f, 0f, alpha);
        // The quad is twice the screen size and centered, so it spans from -W/2 to 1.5W. It keeps
        // the screen covered while the group is scaled or moved.
        this.darkBack.setSize(Gdx.graphics.getWidth() * 2f, Gdx.graphics.getHeight() * 2f);
        this.darkBack.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(darkBack);
    }

    public ShadowPopup show() {
        // Alpha is reset to 0 first, so the fade always starts from invisible.
        getColor().a = 0f;
        addAction(Actions.fadeIn(0.1f));
        return this;
    }

    public void hide() {
        // hasPopupOuterFrame is read when hide is called. The 0.36 s delay outlasts the frame's
        // 0.22 + 0.052 = 0.272 s slide, so the frame leaves before the fade. Listeners run after
        // the fade but before removal.
        addAction(Actions.sequence(
                Actions.run(runHideOuterFrameAnimation()),
                Actions.delay(hasPopupOuterFrame ? 0.36f : 0f),
                Actions.fadeOut(0.1f),
                Actions.run(new NotifyHideListenersRunnable()),
                Actions.removeActor()
        ));
    }

    private Runnable runHideOuterFrameAnimation() {
        return new Runnable() {
            @Override
            public void run() {
                hidePopupOuterFrame();
            }
        };
    }

    private void hidePopupOuterFrame() {
        if (hasPopupOuterFrame) {
            // The frame first nudges right by 10% of the screen width, then quickly slides 120% of
            // the width to the left, off screen.
            this.popupOuterFrame.addAction(Actions.sequence(
                    Actions.moveBy(Gdx.graphics.getWidth() * 0.10f, 0, 0.22f, Interpolation.exp5Out),
                    Actions.moveBy(-Gdx.graphics.getWidth() * 1.2f, 0, 0.052f, Interpolation.pow5In)
            ));
        }
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setCloseOnDarkBackClick(boolean closeOnDarkBackClick) {
        this.closeOnDarkBackClick = closeOnDarkBackClick;
    }

    public boolean isCloseOnDarkBackClick() {
        return closeOnDarkBackClick;
    }

    protected void setPopupOuterFrame(Group popupOuterFrame) {
        this.popupOuterFrame = popupOuterFrame;
        // Nothing clears this flag, so once a frame is set, every later hide waits the extra 0.36
        // s.
        this.hasPopupOuterFrame = true;
    }

    class HideOnDarkBackClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Both flags are checked on every click, so changing them after construction takes
            // effect at once. HideOnClickListener does not check closeable.
            if (closeOnDarkBackClick && closeable) {
                if (event.getListenerActor() == darkBack) {
                    hide();
                }
            }
        }
    }

    class NotifyHideListenersRunnable implements Runnable {
        @Override
        public void run() {
            // Listeners run in the order they were added. A listener added twice is called twice.
            for (int i = 0; i < hideListeners.size; i++) {
                hideListeners.get(i).onHide();
            }
        }
    }

    public class HideOnClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            hide();
        }
    }

    public interface HideListener {
        void onHide();
    }
}
