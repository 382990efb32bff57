// Stand-in for gdx-facebook's GDXFacebook (de.tomgrill.gdxfacebook), the Facebook sign-in, which
// is not served as a jar. It signs in without a Facebook server.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * A sign-in that always succeeds. The callback is answered on the render thread, after the
 * caller's frame, as a sign-in answers later.
 */
public class GDXFacebook {
    private static final String TAG = "GDXFacebook";

    private boolean signedIn;

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signIn(SignInMode mode, Array<String> permissions, final GDXFacebookCallback<SignInResult> callback) {
        Gdx.app.log(TAG, "Sign-in (" + mode + ") with permissions " + permissions);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                signedIn = true;
                Gdx.app.log(TAG, "Signed in");
                callback.onSuccess(new SignInResult());
            }
        });
    }
}
