/*
 * Immutable pair of consent flags built from the model when the overlay closes and passed to the
 * listener.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

public class GdprOverlayResult {
	private final boolean allowTargetAds;
	private final boolean allowAnalytics;

	public GdprOverlayResult(boolean allowTargetAds, boolean allowAnalytics) {
		this.allowTargetAds = allowTargetAds;
		this.allowAnalytics = allowAnalytics;
	}


	public boolean isAllowTargetAds() {
		return allowTargetAds;
	}

	public boolean isAllowAnalytics() {
		return allowAnalytics;
	}
}
