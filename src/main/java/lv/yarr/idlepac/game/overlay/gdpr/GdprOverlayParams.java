/*
 * Caller-supplied settings for the overlay. Both flags start true and pageBehavior starts as FULL.
 * The fields are package-private, so GdprOverlayModel reads them directly, and the whole object is
 * also passed to PageManagerController.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

public class GdprOverlayParams {
	boolean allowTargetAds = true;
	boolean allowAnalytics = true;
	PageBehavior pageBehavior = PageBehavior.FULL;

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

	public PageBehavior getPageBehavior() {
		return pageBehavior;
	}

	public void setPageBehavior(PageBehavior pageBehavior) {
		this.pageBehavior = pageBehavior;
	}

	/**
	 * Chooses which pages the page manager shows; FULL is the default.
	 */
	public enum PageBehavior {
		FULL,
		/**
		 * Only options page
		 */
		OPTIONS_ONLY,
	}
}
