/*
 * Callback fired when the challenge's reward button is pressed; ChallengeScreen implements it and
 * registers with BattleHeader.
 */
package lv.yarr.idlepac.game.screens.challenge;

public interface TakeRewardListener {

    void onGetRewardClicked();
}
