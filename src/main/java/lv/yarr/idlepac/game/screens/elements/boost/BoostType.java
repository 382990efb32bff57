/*
 * Lists the three boosts. Each has a revenue multiplier for the player's own pacman, revenue and
 * speed multipliers for the other pacmans, a duration in seconds and an atlas icon name. For
 * example, revenue_booster lasts 4 * 60 * 60 = 14,400 seconds and doubles the other pacmans'
 * revenue. Descriptions are fixed strings per constant. orderedValues gives a display order that
 * differs from declaration order.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

public enum BoostType {
    self_booster(5, 1, 1, 7 * 60, "booster_1"),
    revenue_booster(1, 2, 1, 4 * 60 * 60, "booster_2"),
    speed_booster(1, 1, 2, 3 * 60, "booster_3");

    private float selfRevenueMultiplier = 1;
    private float yourPackmansRevenueMultiplier = 1;
    private float yourPackmansSpeedMultiplier = 1;
    /**
     * These defaults are always overwritten, because the only constructor assigns every field.
     */
    private float time = 10;
    private String icon;

    BoostType(float selfRevenueMultiplier, float yourPackmansRevenueMultiplier, float yourPackmansSpeedMultiplier, float time, String icon) {
        this.selfRevenueMultiplier = selfRevenueMultiplier;
        this.yourPackmansRevenueMultiplier = yourPackmansRevenueMultiplier;
        this.yourPackmansSpeedMultiplier = yourPackmansSpeedMultiplier;
        this.time = time;
        this.icon = icon;
    }

    public float getSelfRevenueMultiplier() {
        return selfRevenueMultiplier;
    }

    public float getYourPackmansRevenueMultiplier() {
        return yourPackmansRevenueMultiplier;
    }

    public float getYourPackmansSpeedMultiplier() {
        return yourPackmansSpeedMultiplier;
    }

    public float getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The self_booster text holds a line break, so it shows on two lines.
     */
    public String getDescription() {
        String description;
        switch (this) {
            case self_booster:
                description = "Hero's\nrevenue x5";
                break;
            case revenue_booster:
                description = "Revenue x2";
                break;
            case speed_booster:
                description = "Speed x2";
                break;
            default:
                description = "";
                break;
        }

        return description;
    }

    public static BoostType[] orderedValues() {
        // A new array is built on each call, so a caller changing it does not affect others.
        return new BoostType[] { BoostType.speed_booster, BoostType.self_booster, BoostType.revenue_booster };
    }
}
