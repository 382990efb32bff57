/*
 * Loads the overlay's skin from an atlas and skin.json, with fonts generated from three TrueType
 * files at two sizes. The fonts are added to the skin before skin.json loads, so its styles can
 * refer to them by name. Markup is then enabled on every font in the skin. The class also resolves
 * asset paths under overlays/gdpr/ in internal storage, and GdprOverlay uses it for templates and
 * i18n files. Only the skin is tracked for disposal, and disposing a libGDX Skin also disposes the
 * atlas and fonts it holds.
 */
package lv.yarr.idlepac.game.overlay.gdpr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.github.czyzby.kiwi.util.gdx.collection.disposable.DisposableArray;

public class GdprResources implements FileHandleResolver, Disposable {
    public static final String ASSETS_ROOT = "overlays/gdpr/";

    /**
     * Ordered, with an initial capacity of 32; dispose disposes each element it holds, which is
     * only the skin here.
     */
    private final DisposableArray disposables = new DisposableArray(true, 32);
    final Skin skin;

    public GdprResources() {
        FreeTypeFontGenerator fgBook = new FreeTypeFontGenerator(resolve("dosis-book.ttf"));
        FreeTypeFontGenerator fgSemibold = new FreeTypeFontGenerator(resolve("dosis-semibold.ttf"));
        FreeTypeFontGenerator fgBold = new FreeTypeFontGenerator(resolve("dosis-bold.ttf"));
        // Two shared settings: 68 px and 52 px glyphs with full hinting and linear filtering, so
        // text stays smooth when the viewport scales it.
        FreeTypeFontParameter fpLarge = new FreeTypeFontParameter();
        fpLarge.size = 68;
        fpLarge.renderCount = 1;
        fpLarge.gamma = 1f;
        fpLarge.hinting = FreeTypeFontGenerator.Hinting.Full;
        fpLarge.minFilter = Texture.TextureFilter.Linear;
        fpLarge.magFilter = Texture.TextureFilter.Linear;
        FreeTypeFontParameter fpMedium = new FreeTypeFontParameter();
        fpMedium.size = 52;
        fpMedium.renderCount = 1;
        fpMedium.gamma = 1f;
        fpMedium.hinting = FreeTypeFontGenerator.Hinting.Full;
        fpMedium.minFilter = Texture.TextureFilter.Linear;
        fpMedium.magFilter = Texture.TextureFilter.Linear;

        TextureAtlas atlas = new TextureAtlas(resolve("skin.atlas"));
        skin = new Skin(atlas);

        // Registered under these names before skin.load, so styles in skin.json can reference
        // them; bold is generated at both sizes, semibold and book only at the medium size.
        skin.add("bold-large", fgBold.generateFont(fpLarge), BitmapFont.class);
        skin.add("bold-medium", fgBold.generateFont(fpMedium), BitmapFont.class);
        skin.add("semibold-medium", fgSemibold.generateFont(fpMedium), BitmapFont.class);
        skin.add("book-medium", fgBook.generateFont(fpMedium), BitmapFont.class);
        skin.load(resolve("skin.json"));

        // Freetype font generators are not needed anymore
        fgBook.dispose();
        // The generators are disposed only after every font above has been generated; the
        // generated fonts live on inside the skin.
        fgSemibold.dispose();
        fgBold.dispose();

        // Enable markup for loaded fonts
        for (BitmapFont font : skin.getAll(BitmapFont.class).values()) {
            // Enables colour markup in label text for every font in the skin, including any
            // defined by skin.json itself.
            BitmapFont.BitmapFontData fontData = font.getData();
            fontData.markupEnabled = true;
        }

        // Register disposables
        disposables.add(skin);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public FileHandle resolve(String fileName) {
        // Example: resolve("skin.atlas") gives the internal file overlays/gdpr/skin.atlas, and
        // "lml/root.lml" gives overlays/gdpr/lml/root.lml.
        return Gdx.files.internal(ASSETS_ROOT + fileName);
    }
}
