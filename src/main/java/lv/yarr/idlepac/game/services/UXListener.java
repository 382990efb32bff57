/*
 * Callbacks for clicks on the prestige, settings and collect-money buttons.
 */
package lv.yarr.idlepac.game.services;

public interface UXListener {
    void onPrestigeClicked();
    void onSettingsClicked();
    void onCollectMoneyClicked();
}
