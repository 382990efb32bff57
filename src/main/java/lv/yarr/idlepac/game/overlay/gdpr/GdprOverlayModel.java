/*
 * Holds the two consent flags the overlay pages edit. The params constructor copies the caller's
 * initial values, while the no-argument constructor leaves both false. allowEverything sets both
 * to true.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

public class GdprOverlayModel {
	private boolean allowTargetAds = false;
	private boolean allowAnalytics = false;

	public GdprOverlayModel() {
	}

	public GdprOverlayModel(GdprOverlayParams params) {
		allowTargetAds = params.allowTargetAds;
		allowAnalytics = params.allowAnalytics;
	}


	public boolean isAllowTargetAds() {
		return allowTargetAds;
	}

	public void setAllowTargetAds(boolean allowTargetAds) {
		this.allowTargetAds = allowTargetAds;
	}

	public boolean isAllowAnalytics() {
		return allowAnalytics;
	}

	public void setAllowAnalytics(boolean allowAnalytics) {
		this.allowAnalytics = allowAnalytics;
	}

	public void allowEverything() {
		allowTargetAds = true;
		allowAnalytics = true;
	}
}
