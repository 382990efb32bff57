/*
 * Selects which of the two leaderboards a CloudServices call targets.
 */
package lv.yarr.idlepac.game.cloud;

public enum LeaderboardType {
    LEVEL,
    MONEY
}
