// Stand-in for gdx-facebook's GDXFacebookCallback (de.tomgrill.gdxfacebook), which is not served
// as a jar.
package de.tomgrill.gdxfacebook.core;

/**
 * Answer to a Facebook request: exactly one of the four methods is called.
 */
public interface GDXFacebookCallback<T> {

    void onSuccess(T result);

    void onError(GDXFacebookError error);

    void onFail(Throwable t);

    void onCancel();
}
