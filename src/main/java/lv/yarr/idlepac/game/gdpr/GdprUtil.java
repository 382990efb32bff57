package lv.yarr.idlepac.game.gdpr;

public class GdprUtil {

    /**
     * When the ad framework cannot tell whether GDPR applies, it is taken to apply.
     */
    public static boolean isGdprApplicableIfFrameworkCantDecide() {
        return true;
    }
}
