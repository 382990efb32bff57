/*
 * Shared UI colors, each parsed once from a six-digit RGB hex string by Color.valueOf.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    public static final Color HEADER_COLOR = Color.valueOf("1a161f");

    public static final Color REGULAR_POWERUP_COLOR = Color.valueOf("89d2fe");
    public static final Color SUPER_POWERUP_COLOR = Color.valueOf("e290c9");
}
