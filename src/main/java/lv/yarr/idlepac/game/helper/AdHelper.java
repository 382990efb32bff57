/*
 * Reports to the native ads object how much screen space is free above the given header actor,
 * capped at the banner height and converted to density-independent units.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

public class AdHelper {

    public static void setAvailableHeightForBanner(Actor header) {
        float headerTop = header.getY() + header.getHeight();
        float availableHeight = Math.min(Constants.BANNER_AD_HEIGHT, Gdx.graphics.getHeight() - headerTop);
        // Converts pixels to density units; for example, 100 free pixels at density 2 become 50.
        availableHeight /= Gdx.graphics.getDensity();
        IdlePac.game.nativeAds().setAvailableHeightForBanner(availableHeight);
    }

}
