/*
 * Callbacks from a rewarded video ad: reward granted, and video closed.
 */
package lv.yarr.idlepac.game;

public interface RewardedVideoResultListener {

    void rewardReceived();
    void rewardVideoClosed();
}
