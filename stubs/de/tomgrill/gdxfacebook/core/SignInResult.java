// Stand-in for gdx-facebook's SignInResult (de.tomgrill.gdxfacebook), which is not served as a
// jar.
package de.tomgrill.gdxfacebook.core;

/**
 * Result of a successful sign-in. The game reads nothing from it.
 */
public class SignInResult {
}
