/*
 * Draws a nine-patch whose border thickness scales with the screen width relative to a base width,
 * while the edges and centre stretch to fill the actor's bounds. The constructor cuts the source
 * region into nine sub-regions once, and draw then lays them out against the actor's current
 * position and size on each frame. The scale is fixed at construction, so a later screen resize
 * does not change the border thickness.
 */
package lv.yarr.idlepac.game.screens.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScalableNinePatchImage extends Image
{
    private TextureRegion topLeft;
    private TextureRegion topCenter;
    private TextureRegion topRight;
    private TextureRegion middleLeft;
    private TextureRegion middleCenter;
    private TextureRegion middleRight;
    private TextureRegion bottomLeft;
    private TextureRegion bottomCenter;
    private TextureRegion bottomRight;
    private int h;
    private int w;
    private int left;
    private int right;
    private int top;
    private int bottom;
    private int middleWidth;
    private int middleHeight;

    /**
     * Screen width divided by the base width; for example a 1440 px screen with base 720 gives 2,
     * so a 13 px border is drawn 26 px thick.
     */
    private float patchScale;

    public ScalableNinePatchImage(TextureRegion region, int baseWidth, int left, int right, int top, int bottom) {
        h = region.getRegionHeight();
        w = region.getRegionWidth();
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        // left + right and top + bottom must not exceed the region size, since the middle strips
        // take whatever is left.
        middleWidth = w - left - right;
        middleHeight = h - top - bottom;
        this.patchScale = (float) Gdx.graphics.getWidth() / (float) baseWidth;
        topLeft = new TextureRegion(region, 0, 0, left, top);
        topCenter = new TextureRegion(region, left, 0, middleWidth, top);
        topRight = new TextureRegion(region, left + middleWidth, 0, right,
                                     top);

        middleLeft = new TextureRegion(region, 0, top, left, middleHeight);
        middleCenter = new TextureRegion(region, left, top, middleWidth, middleHeight);
        middleRight = new TextureRegion(region, left + middleWidth, top, right, middleHeight);

        bottomLeft = new TextureRegion(region, 0, top + middleHeight, left,
                                       bottom);
        bottomCenter = new TextureRegion(region, left, top + middleHeight,
                                         middleWidth, bottom);
        bottomRight = new TextureRegion(region, left + middleWidth, top + middleHeight,
                                        right, bottom);
    }

    /**
     * Replaces Image drawing entirely: the image's own drawable is not drawn, only the nine
     * slices. Corners keep fixed scaled sizes and the centre takes the rest; with width 200, left
     * = right = 13 and scale 2, the corners are 26 wide and the centre 148.
     */
    public void draw(Batch batch, float parentAlpha) {
        Color color = this.getColor();
        // Tints every slice with the actor colour and fades it by the parent alpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        final float topH = top * patchScale;
        final float topY = getTop() - topH;
        final float leftW = left * patchScale;
        final float rightW = right * patchScale;
        final float leftX = getX();
        final float bottomY = getY();
        final float bottomH = bottom * patchScale;
        final float centerX = getX() + leftW;
        final float rightX = getRight() - rightW;
        final float centerW = getWidth() - leftW - rightW;
        final float centerH = getHeight() - topH - bottomH;


        // top
        batch.draw(topLeft, leftX, topY, leftW, topH);
        batch.draw(topRight, rightX, topY, rightW, topH);
        batch.draw(topCenter, centerX, topY, centerW, topH);

        // bottom
        batch.draw(bottomLeft, leftX, bottomY, leftW, bottomH);
        batch.draw(bottomRight, rightX, bottomY, rightW, bottomH);
        batch.draw(bottomCenter, centerX, bottomY, centerW, bottomH);

        // middle
        batch.draw(middleLeft, leftX, bottomY + bottomH, leftW, centerH);
        batch.draw(middleRight, rightX, bottomY + bottomH, rightW, centerH);
        batch.draw(middleCenter, centerX, bottomY + bottomH, centerW, centerH);
    }


}
