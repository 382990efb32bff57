/*
 * Shows a button that offers the earnings of two hours of play for signing in with Facebook. An
 * HourEarningsUpdateTask refreshes the label every five seconds. A click stores the last shown sum
 * and starts a read sign-in through gdx-facebook, with this object as the callback. On success it
 * dispatches FacebookConnectedEvent with the stored sum, removes itself from the holder and sends
 * a "facebook_connect" game event; errors, failures and cancels are only logged, so the button
 * stays for another try. It joins the holder once checkDayEarningsPositive holds, polling every
 * five seconds until then.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;
import lv.yarr.idlepac.game.services.FacebookService;

public class ConnectFacebookButton extends MenuButton implements GDXFacebookCallback<SignInResult> {
    private final static String TAG = ConnectFacebookButton.class.getSimpleName();

    /**
     * A field initializer, so it exists before the constructor body may call init; its constant
     * 2-hour span reads no constructor state.
     */
    private final UpdateTask updateTask = new UpdateTask();
    private final MenuButtonsHolder menuButtonsHolder;

    private double coinsToReward;

    public ConnectFacebookButton(String iconName, String actionText, float width, float height,
                                 MenuButtonsHolder menuButtonsHolder) {
        super("", iconName, actionText, width, height);
        this.menuButtonsHolder = menuButtonsHolder;

        if (EarningsUtil.checkDayEarningsPositive()) {
            init();
        } else {
            Timer.schedule(new CheckEarningsTask(), 5f, 5f);
        }
    }

    private void init() {
        menuButtonsHolder.add(this);
        addUpdateRunnable(updateTask, 5f);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Frozen before sign-in starts so the reward equals what the label showed at the click.
        coinsToReward = updateTask.getLastShownSum();
        GDXFacebook gdxFacebook = GDXFacebookSystem.getFacebook();
        gdxFacebook.signIn(SignInMode.READ, FacebookService.permissions, this);
    }

    @Override
    public void onSuccess(SignInResult result) {
        Gdx.app.debug(TAG, "Success connect");
        FacebookConnectedEvent.dispatch(IdlePac.game.getEventManager(), coinsToReward);
        // Taking the button out after a successful sign-in means it can't start a second rewarded
        // connect.
        menuButtonsHolder.remove(this);
        IdlePac.getGameEvents().sendSimpleEvent("facebook_connect");
    }

    @Override
    public void onError(GDXFacebookError error) {
        Gdx.app.debug(TAG, "Error: " + error.getErrorMessage());
    }

    @Override
    public void onFail(Throwable t) {
        Gdx.app.debug(TAG, "Fail: " + t);
    }

    @Override
    public void onCancel() {
        Gdx.app.debug(TAG, "Canceled");
    }

    private class UpdateTask extends HourEarningsUpdateTask {
        public UpdateTask() { super(2f); }
        @Override
        protected void refreshLabel(String newLabelValue) {
            label.setText("Get $" + newLabelValue);
        }
    }

    private class CheckEarningsTask extends Timer.Task {
        @Override
        public void run() {
            if (EarningsUtil.checkDayEarningsPositive()) {
                init();
                cancel();
            }
        }
    }
}
