/*
 * Lazily loads and caches texture atlases by name from atlases/<name>.atlas, and builds regions,
 * drawables, images and frame lists on top of that cache. Any region lookup loads its atlas on
 * first use, so load only warms the cache ahead of time. unloadAtlas and unloadAll dispose cached
 * atlases and drop them, so a later lookup reloads from file.
 */
package lv.yarr.idlepac.game.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;

import lv.yarr.idlepac.game.screens.ResolutionHelper;
import lv.yarr.idlepac.game.screens.common.ScalableNinePatchImage;

public class AtlasManager {

    private ObjectMap<String, TextureAtlas> atlases = new ObjectMap<String, TextureAtlas>();

    /**
     * A cache miss reads the file synchronously and stores the atlas, so repeated calls return the
     * same instance until it is unloaded.
     */
    public TextureAtlas getAtlas(String atlasName) {
        TextureAtlas result = atlases.get(atlasName);
        if(result == null) {
            result = new TextureAtlas("atlases/" + atlasName + ".atlas");
            atlases.put(atlasName, result);
        }

        return result;
    }

    public void unloadAtlas(String atlasName) {
        TextureAtlas atlas = atlases.get(atlasName);
        if(atlas != null) {
            atlas.dispose();
        }
        atlases.remove(atlasName);
    }

    public void unloadAll() {
        for(TextureAtlas atlas : atlases.values()) {
            atlas.dispose();
        }
        atlases.clear();
    }

    /**
     * Returns null when the atlas has no region with that name.
     */
    public TextureRegion getRegion(String atlas, String region) {
        return getAtlas(atlas).findRegion(region);
    }

    public TextureRegionDrawable getDrawable(String atlas, String region) {
        return new TextureRegionDrawable(getRegion(atlas, region));
    }

    public Image getImage(String atlas, String region) {
        Image result = new Image(getRegion(atlas, region));
        result.setScaling(Scaling.fit);
        return result;
    }

    public Image getNinePatchImage(String atlas, String region, int left, int right, int top, int bottom) {
        return getNinePatchImage(getRegion(atlas, region), left, right, top, bottom);
    }

    /**
     * The branch is chosen from the static ResolutionHelper.IS_IPAD flag on every call; both
     * branches receive the same four insets in left, right, top, bottom order.
     */
    public Image getNinePatchImage(TextureRegion textureRegion, int left, int right, int top, int bottom) {
        Image image;
        if(ResolutionHelper.IS_IPAD) {
            NinePatch ninePatch = new NinePatch(textureRegion, left, right, top, bottom);
            image = new Image(ninePatch);
        } else {
        	int keyWidth = 1080;
            image = new ScalableNinePatchImage(textureRegion, keyWidth, left, right, top, bottom);
        }
        return image;
    }

    /**
     * Collects numbered regions starting at 1 and stops at the first gap: with run-1, run-2 and
     * run-4 present, only two frames are returned. A base name with no run-1 yields null rather
     * than an empty array.
     */
    public Array<TextureRegion> getFrames(String atlas, String baseName) {
        Array<TextureRegion> result = new Array<TextureRegion>();
        System.out.println("get frames for " + atlas + ", " + baseName);
        TextureRegion region;
        int regionIndex = 1;

        while ((region = getRegion(atlas, baseName + "-" + regionIndex)) != null) {
            System.out.println("load region " + baseName + "-" + regionIndex);
            result.add(region);
            regionIndex++;
        }

        if (result.size == 0) {
            result = null;
        }

        return result;
    }

    public void load(String atlasName) {
        getAtlas(atlasName);
    }

}
