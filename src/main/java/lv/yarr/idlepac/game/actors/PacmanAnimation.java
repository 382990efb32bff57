/*
 * Drives a looping three-frame sprite animation on a scene2d Image. The constructor takes white_0
 * to white_2 from the main atlas and installs one shared drawable on the image. Each update
 * advances a running clock and swaps that drawable's region in place, so the image never needs a
 * new drawable.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.assets.AtlasManager;

public class PacmanAnimation {

    public static final float FRAME_DURATION = 0.15f;
    private final Animation<TextureRegion> animation;
    private float animationStateTime = 0f;
    private final TextureRegionDrawable textureRegionDrawable;


    public PacmanAnimation(Image pacmanImage) {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        AtlasManager atlasManager = IdlePac.game.atlases();
        frames.add(atlasManager.getRegion("main", "white_0"));
        frames.add(atlasManager.getRegion("main", "white_1"));
        frames.add(atlasManager.getRegion("main", "white_2"));

        // Ping-pong over three frames repeats 0,1,2,1 every 0.6 s; at a state time of 0.5 s the
        // frame number is 3, which maps back to frame 1.
        animation = new Animation<TextureRegion>(FRAME_DURATION, frames, Animation.PlayMode.LOOP_PINGPONG);
        textureRegionDrawable = new TextureRegionDrawable();
        pacmanImage.setDrawable(textureRegionDrawable);
    }

    public void update(float delta) {
        animationStateTime += delta;
        textureRegionDrawable.setRegion(animation.getKeyFrame(animationStateTime));
    }

}
