/*
 * Fixed set of purchasable prestige upgrades, each with an id, a required account level, a
 * description and an icon name. Ownership is a mutable flag on the shared enum constant, set from
 * outside through setOwned. The static icon lookup reads those flags across the list the game's
 * prestige service returns.
 */
package lv.yarr.idlepac.game.actors;

import lv.yarr.idlepac.game.IdlePac;

public enum Prestige {
    YOUR_CREATURE("your-pac", 75, "5x revenue for Your creature. Your creature can be idle. Your creature is always big.", "icon_prestige1"),
    PRICE_OFF_GHOST("prices-off-ghost", 120, "2x price reduction. New creature - Ghost.", "icon_prestige3"),
    AI_PERFORMANCE_ZOMBIE("ai-performance-zombie", 150, "2x income for all creatures. New creature - Zombie.", "icon_prestige5"),

    AI_PERFRORMANCE_4_SAMURAI("new-prestige", 170, "4x income for all creatures. New creature - Samurai", "icon_prestige4")
    ;

    /**
     * Defaults to false and is not saved by this class; whoever restores progress must call
     * setOwned.
     */
    private boolean owned;

    private String imageName;
    private String id;
    private int level;
    private String description;

    Prestige(String id, int levelNeeded, String description, String imageName) {
        this.imageName = imageName;
        this.id = id;
        this.level = levelNeeded;
        this.description = description;
    }

    public boolean isEnoughLevelToPurchase() {
        return IdlePac.game.accountService().enoughLevel(this.level);
    }

    public boolean isOwned() {
        return owned;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getImage() {
        return imageName;
    }

    /**
     * Scans in list order and keeps overwriting, so the last owned prestige in that list wins;
     * with none owned the default icon name is returned.
     */
    public static String getLatestPrestigeImage() {
        String latestPrestigeImage = "icon_presiege_first";
        for(Prestige prestige : IdlePac.game.prestieges().getPrestiges()) {
            if(prestige.isOwned())  {
                latestPrestigeImage = prestige.getImage();
            }
        }
        return latestPrestigeImage;
    }

    public int getLevel() {
        return level;
    }
}
