/*
 * Callback that receives the user's consent choices once the overlay has closed.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

public interface GdprOverlayListener {
	void onGdprResult(GdprOverlayResult result);
}
