package com.soldatix.common;

import com.badlogic.gdx.Gdx;

public class CommonUtils {

    /**
     * @return the screen's diagonal in inches
     */
    public static float getScreenSize() {
        float widthInches = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
        float heightInches = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
        return (float) Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }
}
