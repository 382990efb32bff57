/*
 * Keeps a preference flag for whether the player's Facebook sign-in is connected, and installs the
 * Facebook system with its config when constructed. Sign-in callbacks store true on success and
 * false on error, failure or cancel. A FacebookConnectedEvent from the game's event manager also
 * stores true. wasConnected reads the flag. Construction needs IdlePac.game and its event manager
 * to exist already, because the service registers itself as a handler there.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.SignInResult;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

public class FacebookService implements EventHandler, GDXFacebookCallback<SignInResult> {

	private static final String PREFS_NAME = "facebook";
	private static final String KEY_CONNECTED = "connected";

	public static final Array<String> permissions = Array.with("public_profile");

	private final PreferencesHelper prefHelper = new PreferencesHelper(PREFS_NAME);

	public FacebookService() {
		final GDXFacebookConfig config = new GDXFacebookConfig();
		config.APP_ID = "YOUR_FACEBOOK_APP_ID";
		GDXFacebookSystem.install(config);

		if (wasConnected()) {
		}

		// The handler is registered only for FacebookConnectedEvent, so handle is reached for that
		// event type.
		IdlePac.game.getEventManager().addHandler(this, FacebookConnectedEvent.class);
	}

	@Override
	public void handle(EventInfo eventInfo, EventParams eventParams) {
		// The type check means any other event passed in changes nothing.
		if (eventInfo instanceof FacebookConnectedEvent) {
			saveConnected(true);
		}
	}

	public boolean wasConnected() {
		// Defaults to false when nothing has been saved yet, such as on the first run.
		return prefHelper.getBoolean(KEY_CONNECTED, false);
	}

	private void saveConnected(boolean connected) {
		prefHelper.putBoolean(KEY_CONNECTED, connected);
	}

	@Override
	public void onSuccess(SignInResult result) {
		saveConnected(true);
	}

	@Override
	public void onError(GDXFacebookError error) {
		// Error, failure and cancel all store false, so a later wasConnected reports not
		// connected.
		saveConnected(false);
	}

	@Override
	public void onFail(Throwable exception) {
		saveConnected(false);
	}

	@Override
	public void onCancel() {
		saveConnected(false);
	}

}
