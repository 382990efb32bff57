/*
 * Sign-in plus submitting and showing scores on typed leaderboards.
 */
package lv.yarr.idlepac.game.cloud;

public interface CloudServices {
    void login();
    void submitLeaderboardScore(LeaderboardType type, long value);
    void showLeaderboard(LeaderboardType type);
}
