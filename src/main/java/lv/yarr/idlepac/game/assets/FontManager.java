package lv.yarr.idlepac.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Generates fonts with FreeType from "fonts/<fontName>.ttf". Each font is generated once and kept
 * until unloadAll(); callers never dispose them.
 */
public class FontManager {
    private static final String FONTS_PATH = "fonts/";

    private final ObjectMap<String, FreeTypeFontGenerator> generators = new ObjectMap<>();
    private final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

    /**
     * A label in a font of the default character set at sizePx pixels. The style's colour is
     * white, so setColor tints it.
     */
    public Label createLabel(String fontName, int sizePx, String text) {
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        parameter.size = sizePx;
        return new Label(text, new Label.LabelStyle(createCustomFont(fontName, parameter), Color.WHITE));
    }

    /**
     * The parameter's characters are replaced by the given ones.
     */
    public BitmapFont createCustomFont(String fontName, String characters, FreeTypeFontParameter parameter) {
        parameter.characters = characters;
        return createCustomFont(fontName, parameter);
    }

    /**
     * Fonts are shared per name, size, line gap and character set.
     */
    public BitmapFont createCustomFont(String fontName, FreeTypeFontParameter parameter) {
        String key = fontName + ":" + parameter.size + ":" + parameter.spaceY + ":" + parameter.characters;
        BitmapFont font = fonts.get(key);
        if (font == null) {
            parameter.minFilter = Texture.TextureFilter.Linear;
            parameter.magFilter = Texture.TextureFilter.Linear;
            font = generator(fontName).generateFont(parameter);
            fonts.put(key, font);
        }
        return font;
    }

    private FreeTypeFontGenerator generator(String fontName) {
        FreeTypeFontGenerator generator = generators.get(fontName);
        if (generator == null) {
            generator = new FreeTypeFontGenerator(Gdx.files.internal(FONTS_PATH + fontName + ".ttf"));
            generators.put(fontName, generator);
        }
        return generator;
    }

    /**
     * Disposes every generated font and the generators.
     */
    public void unloadAll() {
        for (BitmapFont font : fonts.values()) {
            font.dispose();
        }
        fonts.clear();
        for (FreeTypeFontGenerator generator : generators.values()) {
            generator.dispose();
        }
        generators.clear();
    }
}
