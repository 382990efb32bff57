/*
 * Keys that TabManager uses to look up each registered tab.
 */
package lv.yarr.idlepac.game.screens.elements;

public enum TabCategory {
    CREATURES,
    SPECIAL,
    BOOSTERS,
    SHOP,
    MENU
}
