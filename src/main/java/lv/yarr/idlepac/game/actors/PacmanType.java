/*
 * Catalogue of creature kinds, each fixing an index, display name, atlas image prefix, base
 * income, first purchase cost and per-purchase cost multiplier. The constructors fill these fields
 * and give every plume color one shared default, replaced with a distinct color for indices 21 to
 * 24. The is* predicates single out the special-unlock constants. The index field does not follow
 * declaration order: DAY7 is declared last with index 23, after PRESTIGE4 with index 24, so
 * ordinal() and index differ for those entries.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.Color;

public enum PacmanType {
    N1(1, "Mr White", "white", 0.1f, 1.5f, 1.1f, true),
    N2(2, "Miss Violet", "violet", 0.4f, 12, 1.1f, true),
    N3(3, "Croco", "croco2", 1.6f, 100, 1.1f),
    N4(4, "Mr Blue", "blue", 6.4f, 750, 1.1f),
    N5(5, "Toothy", "orange", 25, 6100, 1.1f),
    N6(6, "Fish", "fish1", 100, 50000, 1.1f),
    N7(7, "Mr Puaro", "puaro", 400, 400000, 1.1f),
    N8(8, "Freak", "frik", 1600, 3000000, 1.1f),
    N9(9, "Choco", "chocolat", 6500, 25000000, 1.1f),
    N10(10, "Sparta", "sparta", 25000, 200000000, 1.1f),
    N11(11, "Wingy", "wings", 100000, 1600000000, 1.1f),
    N12(12, "Mr Zoiberg", "zoiberg1", 400000, 12000000000f, 1.1f),
    N13(13, "Mr Croco", "croco", 1500000, 100000000000d, 1.1f),
    N14(14, "Mazy", "girl", 6000000, 830000000000d, 1.1f),
    N15(15, "Dino", "dino", 25000000, 6500000000000d, 1.1f),
    N16(16, "Angry Fish", "fish2", 100000000, 50000000000000d, 1.1f),
    N17(17, "Miss Violet", "missviolet", 400000000, 450000000000000d, 1.11f),
    N18(18, "Red Dragon", "reddragon", 1700000000, 3300000000000000d, 1.11f),
    N19(19, "Angry Zoiberg", "zoiberg2", 6500000000f, 30000000000000000d, 1.16f),
    N20(20, "Mr Frog", "frog", 20000000000f, 200000000000000000d, 1.17f),

    PRESTIGE2(21, "Ghost", "ghost", 5 * 100000.0, 10000000000d, 1.09f),
    PRESTIGE3(22, "Mr Robo", "robo", 1_000_000_000.0, 10_000_000_000_000_000.0, 1.09f),
    PRESTIGE4(24, "Samurai", "samurai", 5_000_000_000.0, 100_000_000_000_000_000.0, 1.09f),

    DAY7 (23, "Zombi", "zombi", 20_000_000.0, 10_000_000_000_000d, 1.09f),
    ;

    /**
     * Initialized before each constructor body runs, so the index checks in the constructor can
     * overwrite it.
     */
    private  Color plumeColor = Color.valueOf("62f662");

    public static PacmanType getStartingPac() {
        return N1;
    }

    int index;
    final String displayName;
    String prefix;
    double baseIncome, initialCost, costMultFactor;
    MoveTactic moveTactic;
    private boolean customPrice;

    /**
     * Every entry gets the horizontal move tactic; the float multiplier is widened to double, so
     * 1.11f is stored as the nearest float value rather than exactly 1.11.
     */
    PacmanType(int index, String displayName, String fileName, double baseIncome, double initialCost, float costMultFactor, boolean specialPrice) {
        this.index = index;
        this.displayName = displayName;
        this.prefix = fileName;
        this.baseIncome = baseIncome;
        this.initialCost = initialCost;
        this.costMultFactor = costMultFactor;
        this.moveTactic = MoveTactic.HORIZONTAL;
        this.customPrice = specialPrice;

        // Only PRESTIGE2, PRESTIGE3, DAY7 and PRESTIGE4 carry these indices, so only they get a
        // non-default plume.
        if(index == 21) {
            this.plumeColor = Color.valueOf("33e6ff");
        } else if(index == 22) {
            this.plumeColor = Color.valueOf("4200ff");
        } else if(index == 23) {
            this.plumeColor = Color.valueOf("2c6f12");
        } else if (index == 24) {
            this.plumeColor = Color.valueOf("e63d3d");
        }
    }

    public boolean isPrestige2() {
        return PRESTIGE2 == this;
    }

    public boolean isPrestige3() {
        return PRESTIGE3 == this;
    }

    public boolean isDay7() {
        return DAY7 == this;
    }

    public boolean isPrestige4() {
        return PRESTIGE4 == this;
    }

    /**
     * True for exactly the four constants declared after N20, each compared by identity.
     */
    public boolean isCustomUnlock() {
        return isDay7() || isPrestige2() || isPrestige3() || isPrestige4();
    }


    /**
     * Used by every entry except N1 and N2, so only those two report isCustomPrice() as true.
     */
    PacmanType(int index, String displayName, String fileName, double baseIncome, double initialCost, float costMultFactor) {
        this(index, displayName, fileName, baseIncome, initialCost, costMultFactor, false);
    }

    public String getImageName() {
        return prefix;
    }

    public double getInitialCost() {
        return initialCost;
    }

    public double getBaseIncome() {
        return baseIncome;
    }

    public double getCostMultFactor() {
        return costMultFactor;
    }

    public String getDisplayName() {
        return displayName;
    }


    public boolean isCustomPrice() {
        return customPrice;
    }

    public Color getPlumeColor()  {
        return plumeColor;
    }
}
