/*
 * Draws a continuous particle plume that trails behind one pacman. act places the effect at the
 * actor's centre, shifted against the pacman's heading, and advances it faster than game time.
 * draw retints the effect when the actor colour changes and warms it up so particles appear at
 * once. sizeChanged rescales the effect to the new height.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;

public class Emitter extends Actor {
    private ParticleEffect boostEffect;
    private Pacman pacman;

    private Vector2 tmpPos = new Vector2();

    private Color prevColor = new Color(Color.BLACK);
    /**
     * Current effect scale, kept so it can be undone on resize; a 1700 pixel wide screen gives
     * 2.0.
     */
    private float lastScale = Gdx.graphics.getWidth() / 850.0f;

    public Emitter() {
        super();

        boostEffect = new ParticleEffect();
        boostEffect.load(Gdx.files.internal("effects/old-plume.p"), IdlePac.game.atlases().getAtlas("main"));
        boostEffect.setEmittersCleanUpBlendFunction(true);
        boostEffect.scaleEffect(lastScale);

        // A continuous first emitter keeps the plume from ending after one cycle.
        boostEffect.getEmitters().first().setContinuous(true);
        boostEffect.start();

        setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);
    }

    public void setPacman(Pacman pacman) {
        this.pacman = pacman;
        // The tint is applied lazily by draw, which compares this colour with prevColor.
        setColor(pacman.getPacmanType().getPlumeColor());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // pacman must be set before the first draw; nothing is drawn for level 0 or below, or when
        // hidden.
        if(pacman.getLevel() <= 0 || !isVisible()) {
            return;
        }

        Color c = getColor();
        // prevColor starts black, so the first non-black colour triggers a retint; only the RGB of
        // the first tint stop is replaced.
        if(!prevColor.equals(c)) {
            prevColor.set(c);

            ParticleEmitter.GradientColorValue tint = boostEffect.getEmitters().first().getTint();
            float[] temp = tint.getColors();
            temp[0] = c.r;
            temp[1] = c.g;
            temp[2] = c.b;

            // warms up the effect
            for(int i = 0; i < 50; ++i) {
                boostEffect.update(0.1F);
            }
        }

        boostEffect.draw(batch);
    }

    @Override
    protected void sizeChanged() {
        // scaleEffect multiplies the current scale, so the old factor is undone first; with width
        // 850 and height 2 × TILE_SIZE the new factor is 2.
        boostEffect.scaleEffect(1 / lastScale);
        lastScale = Gdx.graphics.getWidth() / 850.0f * getHeight() / Constants.TILE_SIZE;
        boostEffect.scaleEffect(lastScale);
    }

    @Override
    public void act(float delta) {
        // Mapping the local origin gives the actor's position in its parent.
        tmpPos = localToParentCoordinates(tmpPos.setZero());

        float x = tmpPos.x + getWidth() / 2;
        float y = tmpPos.y + getHeight() / 2;

        // With height 40 the plume shifts 16 units behind the player's pacman, and 8 for other
        // pacmen.
        float fakeRadius = 0.4f * getHeight();
        if (pacman != null && !pacman.isMe()) {
            fakeRadius /= 2;
        }

        if (pacman != null) {
            if (pacman.goingDown()) {
                y += fakeRadius;
            } else if (pacman.goingUp()) {
                y -= fakeRadius;
            } else if (pacman.goingLeft()) {
                x += fakeRadius;
            } else if (pacman.goingRight()) {
                x -= fakeRadius;
            }
        }

        boostEffect.setPosition(x, y);
        // The effect runs at 1.5 times game time.
        boostEffect.update(1.5f * delta);

        super.act(delta);
    }
}
