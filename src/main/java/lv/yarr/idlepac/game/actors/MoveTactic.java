/*
 * Two movement choices: VERTICAL or HORIZONTAL.
 */
package lv.yarr.idlepac.game.actors;

public enum MoveTactic {
    VERTICAL, HORIZONTAL
}
