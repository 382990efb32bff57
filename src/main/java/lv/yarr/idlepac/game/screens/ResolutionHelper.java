/*
 * Chooses a layout size: screens whose height-to-width ratio is below 1.5 use a fixed 1080×1920,
 * others their real pixel size.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;

public class ResolutionHelper {

	public static final boolean IS_IPAD = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth() < 1.5;
	public static final int WIDTH = IS_IPAD ? 1080 : Gdx.graphics.getWidth();
	public static final int HEIGHT = IS_IPAD ? 1920 : Gdx.graphics.getHeight();

}
