/*
 * Ad formats, each paired with the lowercase string name held in value.
 */
package lv.yarr.idlepac.game.ads;

public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    public final String value;

    AdType(String value) {
        this.value = value;
    }
}
