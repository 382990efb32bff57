/*
 * A maze dot drawn as an image whose type (regular, frozen, one of the power-ups or chest) chooses
 * its texture from the main atlas. It also records whether it has been eaten and which pacman is
 * currently heading for it. All type changes pass through setType, which keeps the stored type and
 * the shown region in step.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lv.yarr.idlepac.game.IdlePac;

public class Dot extends Image {

    private Pacman hunterPacman;
    private boolean eaten = false;
    private DotType type;

    private TextureRegionDrawable drawable;

    /**
     * The drawable must exist before setType, which writes the region into it; IdlePac.game must
     * already be created for the atlas lookup.
     */
    public Dot() {
        super();
        drawable = new TextureRegionDrawable();
        setDrawable(drawable);
        setType(DotType.DOT);
    }

    public void setHunterPacman(Pacman hunterPacman) {
        this.hunterPacman = hunterPacman;
    }

    /**
     * True while some pacman has claimed this dot; eating it clears the claim.
     */
    public boolean isTargeted() {
        return hunterPacman != null;
    }

    /**
     * Eating a dot hides it, drops its hunter and resets it to a regular dot, so setEaten(false)
     * later shows a plain dot; un-eating keeps the current type.
     */
    public void setEaten(boolean eaten) {
        this.eaten = eaten;
        setHunterPacman(null);
        setVisible(!eaten);

        if (eaten) {
            setType(DotType.DOT);
        }
    }

    public boolean isEaten() {
        return eaten;
    }

    public void setSpeedPowerup() {
        setType(DotType.SPEED_POWERUP);
    }

    public void setSuperPowerup() {
        setType(DotType.SUPER_POWERUP);
    }

    public void setRegularDot() {
        setType(DotType.DOT);
    }

    public void setFreezePowerup() {
        setType(DotType.FREEZE_POWERUP);
    }

    public boolean isRegularDot() {
        return type.equals(DotType.DOT);
    }

    public boolean isSpeedPowerup() {
        return type.equals(DotType.SPEED_POWERUP);
    }

    public boolean isFrozenDot(){
        return type.equals(DotType.FROZEN_DOT);
    }

    public void setFrozenDot(){
        setType(DotType.FROZEN_DOT);
    }

    public boolean isFreezePowerup() {
        return type.equals(DotType.FREEZE_POWERUP);
    }

    public boolean isSuperPowerup() {
        return type.equals(DotType.SUPER_POWERUP);
    }

    /**
     * Swaps the region inside the same drawable instead of making a new drawable.
     */
    public void setType(DotType type) {
        this.type = type;
        drawable.setRegion(IdlePac.game.atlases().getRegion("main", type.imageName));
    }

    public DotType getType()
    {
        return type;
    }

    /**
     * Each constant maps to its region name in the main atlas; CHEST has no shortcut setter or
     * check and is reached only through setType.
     */
    public enum DotType {
        DOT("dot3"),
        FROZEN_DOT("dot-freeze"),
        SPEED_POWERUP("boost_size"),
        FREEZE_POWERUP("boost-freeze"),
        SUPER_POWERUP("boost-speed"),
        CHEST("chest");

        private String imageName;

        DotType(String imageName) {
            this.imageName = imageName;
        }
    }
}
