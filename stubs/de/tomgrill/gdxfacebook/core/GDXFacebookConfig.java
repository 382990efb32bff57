// Stand-in for gdx-facebook's GDXFacebookConfig (de.tomgrill.gdxfacebook), which is not served as
// a jar. It holds the one setting the game sets.
package de.tomgrill.gdxfacebook.core;

/**
 * Settings handed to GDXFacebookSystem.install(). The stand-in reads none of them.
 */
public class GDXFacebookConfig {
    public String APP_ID;
}
