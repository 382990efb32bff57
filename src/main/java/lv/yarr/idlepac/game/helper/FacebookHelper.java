/*
 * Queries the Facebook integration: whether GDXFacebookSystem holds a Facebook instance, and
 * whether that instance reports a signed-in user.
 */
package lv.yarr.idlepac.game.helper;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;

public class FacebookHelper {

    public static boolean hasFacebook() {
        return GDXFacebookSystem.getFacebook() != null;
    }

    public static boolean isConnected() {
        GDXFacebook facebook = GDXFacebookSystem.getFacebook();
        // Without an instance the user counts as not connected.
        return facebook != null ? facebook.isSignedIn() : false;
    }

}
