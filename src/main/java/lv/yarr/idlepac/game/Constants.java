package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;

/**
 * Sizes and timings of the game. Sizes are in pixels and fixed at class load from the screen size,
 * so the class must not load before Gdx.graphics exists (first use is in IdlePac.create()).
 * Times are in seconds.
 */
public class Constants {

    /**
     * Side of one dot cell: the field is 15 cells wide and spans the screen.
     */
    public static final float TILE_SIZE = Gdx.graphics.getWidth() / 15f;

    /**
     * Same test as ResolutionHelper.IS_IPAD: a screen wider than 2:3 counts as a tablet.
     */
    public static final boolean IS_IPAD = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth() < 1.5;

    /**
     * Height of the banner strip kept free at the top: a 50 dp banner on a 360 dp wide phone, or a
     * 90 dp one on a 768 dp wide tablet, in pixels of this screen's width.
     */
    public static final float BANNER_AD_HEIGHT = Gdx.graphics.getWidth() * (IS_IPAD ? 90f / 768f : 50f / 360f);

    /**
     * Field rows given up to the banner; enough rows to cover BANNER_AD_HEIGHT.
     */
    public static final int AD_HEIGHT_IN_TILES = (int) Math.ceil(BANNER_AD_HEIGHT / TILE_SIZE);

    /**
     * Rows of the main field: what fits between the footer (27% of the height) and the header
     * (9%), each row being TILE_SIZE + 0.3 px high as GameScreen lays it out.
     */
    public static final int DOTS_NUM_HEIGHT = (int) (Gdx.graphics.getHeight() * (1f - 0.27f - 0.09f) / (TILE_SIZE + 0.3f));

    /**
     * Dots a working bot eats per second; its income times this is its money per second.
     */
    public static final double BOTS_EATS_PER_SECOND = 3;

    public static final int POWERUP_WORKING_TIME = 10;
    public static final int SUPER_POWERUP_WORKING_TIME = 10;
    public static final int OTHER_PACMAN_POWERUP_WORKING_TIME = 10;
    public static final float FREEZE_POWERUP_WORKING_TIME = 10f;
    public static final float TEMPORARY_POWERUP = 5f;

    /**
     * How many pacmans below me stay active; one further behind is retired.
     */
    public static int getNumberOfActivePacmansOnScreen() {
        return 5;
    }
}
