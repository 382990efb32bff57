// Stand-in for the leaderboard service (CloudServices), which has no served client. Used by the
// desktop start and by the Android start; it keeps the boards in memory.
package lv.yarr.idlepac.desktop;

import com.badlogic.gdx.Gdx;

import java.util.EnumMap;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.game.cloud.LeaderboardType;

/**
 * Login always succeeds and tells the game. Each board keeps the best score submitted to it.
 */
public class DesktopCloudServices implements CloudServices {
    private static final String TAG = "CloudServices";

    private final EnumMap<LeaderboardType, Long> bestScores = new EnumMap<>(LeaderboardType.class);
    private boolean signedIn;

    @Override
    public void login() {
        signedIn = true;
        Gdx.app.log(TAG, "Signed in");
        IdlePac.game.onCloudServicesLoggedIn();
    }

    @Override
    public void submitLeaderboardScore(LeaderboardType type, long value) {
        Long best = bestScores.get(type);
        if (best == null || value > best) {
            bestScores.put(type, value);
        }
        Gdx.app.log(TAG, "Score " + value + " submitted to " + type + ", best " + bestScores.get(type));
    }

    @Override
    public void showLeaderboard(LeaderboardType type) {
        if (!signedIn) {
            login();
        }
        Gdx.app.log(TAG, "Leaderboard " + type + ": best " + bestScores.get(type));
    }
}
