/*
 * A full-screen scene2d group that dims everything behind it with a tinted backdrop, for popups to
 * build on. show fades the whole group in. hide queues a fixed sequence: an optional slide-out of
 * the outer frame, a wait, a fade-out, the hide-listener callbacks, and finally removal from the
 * stage. Taps on the backdrop close the popup only while both closeable and closeOnDarkBackClick
 * are true. HideOnClickListener lets any other actor close it without those checks.
 */
package lv.yarr.idlepac.game.screens;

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

    private Array<HideListener> hideListeners = new Array<HideListener>();

    private boolean closeable = true;
    private boolean closeOnDarkBackClick = false;
    private boolean hasPopupOuterFrame = false;


    /**
     * The size must be set before addDarkBack, because the backdrop is centred on getWidth and
     * getHeight.
     */
    public ShadowPopup(float darkBackAlpha, boolean closeOnDarkBackClick) {
        setName("popup");
        this.closeOnDarkBackClick = closeOnDarkBackClick;
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        addDarkBack(darkBackAlpha);
    }

    public ShadowPopup(boolean closeOnDarkBackClick) {
        this(0.5f, closeOnDarkBackClick);
    }

    /**
     * Three 0.08s steps scale the group to 0.98, then 1.02, then 1.0. The move offsets add up to
     * zero (0.01 - 0.02 + 0.01), so after 0.24s the group is back where it started.
     */
    protected Action getOpenPopupAction() {

        float w = getWidth();
        float h = getHeight();

        return Actions.sequence(Actions.parallel(Actions.scaleTo(0.98F, 0.98F, 0.08F), Actions.moveBy(w * 0.01f, h * 0.002f, 0.08F)),
                Actions.parallel(Actions.moveBy(w * -0.02f, h * -0.004f, 0.08F), Actions.scaleTo(1.02F, 1.02F, 0.08F)),
                Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.08F), Actions.moveBy(w * 0.01f, h * 0.002f, 0.08F)));
    }

    public void addHideListener(HideListener listener){
        hideListeners.add(listener);
    }


    private void addDarkBack(float darkBackAlpha) {

        darkBack = IdlePac.game.atlases().getImage("main", "white-quad");
        darkBack.addListener(new HideOnDarkBackClickListener());
        darkBack.setColor(0, 0, 0, darkBackAlpha);
        // At twice the screen size and centred on the group, the backdrop still covers the screen
        // while the group is scaled or shifted.
        darkBack.setSize(Gdx.graphics.getWidth() * 2f, Gdx.graphics.getHeight() * 2f);
        darkBack.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        addActor(darkBack);
    }

    public ShadowPopup show() {
        // Alpha is reset to zero first so the 0.1s fadeIn always starts from invisible. Returning
        // this allows chained calls.
        getColor().a = 0;
        addAction(Actions.fadeIn(0.1f));
        return this;
    }

    public void hide() {
        // The 0.36s delay outlasts the frame's 0.272s slide (0.22 + 0.052), so the frame is gone
        // before the fade starts. Listeners run before removeActor, while the popup is still
        // attached.
        addAction(Actions.sequence(Actions.run(runHideOuterFrameAnimation()) , Actions.delay(hasPopupOuterFrame ? 0.36f : 0), Actions.fadeOut(0.1f), Actions.run( new NotifyHideListenersRunnable()), Actions.removeActor()));
    }

    private Runnable runHideOuterFrameAnimation() {return new Runnable() {@Override public void run() {hidePopupOuterFrame();}};}

    private void hidePopupOuterFrame() {
        if(hasPopupOuterFrame){
            // The frame first eases right by 10% of the screen width, then snaps left by 120%. It
            // ends 110% of the width left of where it began.
            popupOuterFrame.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getWidth() * 0.1f, 0.0f, 0.22f, Interpolation.exp5Out), Actions.moveBy(-Gdx.graphics.getWidth() * 1.2f, 0f, 0.052f, Interpolation.pow5In)));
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

    /**
     * Setting a frame here is what turns on the frame slide-out and the longer delay in hide.
     */
    protected void setPopupOuterFrame(Group popupOuterFrame) {
        this.popupOuterFrame = popupOuterFrame;
        hasPopupOuterFrame = true;
    }

    public interface HideListener{
        public void onHide();
    }

    class HideOnDarkBackClickListener extends ClickListener {
        public void clicked (InputEvent event, float x, float y) {
            // Closing requires the flag, closeable, and the click landing on the backdrop itself.
            if(ShadowPopup.this.closeOnDarkBackClick && closeable && (event.getListenerActor() == darkBack))
                ShadowPopup.this.hide();
        }
    }

    public class HideOnClickListener extends ClickListener {
        public void clicked (InputEvent event, float x, float y) {
            ShadowPopup.this.hide();
        }
    }

    class NotifyHideListenersRunnable implements Runnable {
        public void run () {
            // Listeners are called in the order they were added, and a listener added twice is
            // called twice.
            for (int i = 0; i < hideListeners.size; i++) {
                hideListeners.get(i).onHide();
            }
        }
    }
}
