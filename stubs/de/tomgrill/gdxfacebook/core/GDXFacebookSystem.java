// Stand-in for gdx-facebook's GDXFacebookSystem (de.tomgrill.gdxfacebook), which is not served as
// a jar. It installs the sign-in stand-in GDXFacebook.
package de.tomgrill.gdxfacebook.core;

/**
 * Holds the installed GDXFacebook. getFacebook() returns null until install() has run.
 */
public class GDXFacebookSystem {

    private static GDXFacebook facebook;

    /**
     * Installs a new, signed-out GDXFacebook. The app id is not checked, as no Facebook server is
     * reached.
     */
    public static GDXFacebook install(GDXFacebookConfig config) {
        facebook = new GDXFacebook();
        return facebook;
    }

    public static GDXFacebook getFacebook() {
        return facebook;
    }
}
