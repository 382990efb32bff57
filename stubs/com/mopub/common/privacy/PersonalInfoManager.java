// Stand-in for MoPub's PersonalInfoManager (com.mopub.common.privacy), which is not served as a
// jar. It keeps the consent the game grants or revokes.
package com.mopub.common.privacy;

/**
 * Consent starts not granted. The stand-in has no location service, so it cannot tell whether
 * GDPR applies, and gdprApplies() answers null, as callers must then decide themselves.
 */
public class PersonalInfoManager {
    private boolean consentGranted;

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }

    public boolean isConsentGranted() {
        return consentGranted;
    }

    public Boolean gdprApplies() {
        return null;
    }
}
