// Stand-in for gdx-facebook's GDXFacebookError (de.tomgrill.gdxfacebook), which is not served as
// a jar.
package de.tomgrill.gdxfacebook.core;

/**
 * An error answered by Facebook, passed to GDXFacebookCallback.onError().
 */
public class GDXFacebookError {
    private final String errorMessage;

    public GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
