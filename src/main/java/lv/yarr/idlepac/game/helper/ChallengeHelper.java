/*
 * Decides whether challenges are unlocked and playable, from the account's money level, its
 * prestige state and the time since the last challenge play.
 */
package lv.yarr.idlepac.game.helper;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.services.ChallengeService;

public class ChallengeHelper {

    public static boolean challengeUnlocked() {
        return IdlePac.game.accountService().getMoneyLevel() >= 30 // Level 30
                || IdlePac.game.prestieges().hasAtLeastOnePrestige();
    }

    /**
     * Availability needs the unlock and also at least an hour since the last play, as
     * ChallengeService judges it.
     */
    public static boolean challengeAvailable() {
        return challengeUnlocked()
                && ChallengeService.oneHourPassedSinceLastPlay();
    }
}
