/*
 * Ad event kinds, each paired with the lowercase string held in value.
 */
package lv.yarr.idlepac.game.ads;

public enum AdAction {
    REQUEST("request"),
    VIEW("view"),
    CLICK("click");

    public final String value;

    AdAction(String value) {
        this.value = value;
    }
}
