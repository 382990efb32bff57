// Stand-in for gdx-facebook's SignInMode (de.tomgrill.gdxfacebook), which is not served as a jar.
package de.tomgrill.gdxfacebook.core;

/**
 * The kind of permissions a sign-in asks for.
 */
public enum SignInMode {
    READ
}
