// Stand-in for MoPub's PersonalInfoManager (com.mopub.common.privacy), which is not served as a
// jar. The stand-in network serves the same ads with or without consent, so it keeps none.
package com.mopub.common.privacy;

/**
 * The stand-in has no location service, so it cannot tell whether GDPR applies, and gdprApplies()
 * answers null, as callers must then decide themselves.
 */
public class PersonalInfoManager {
    public void grantConsent() {
    }

    public void revokeConsent() {
    }

    public Boolean gdprApplies() {
        return null;
    }
}
