package lv.yarr.idlepac.game;

import lv.yarr.idlepac.game.cloud.CloudServices;

/**
 * The game's way to its platform. Each start implements it and hands it to IdlePac; none of the
 * getters may return null.
 */
public interface ActionResolver {
    GameEvents getGameEvents();

    NativeAds getNativeAds();

    CloudServices getCloudServices();

    NotificationHandler getNotificationHandler();

    /**
     * Whether GDPR applies to this user, so the consent settings are offered.
     */
    boolean isGdprApplicable();
}
