/*
 * Callbacks fired when a pacman starts working, is upgraded, or the player's pacman changes.
 */
package lv.yarr.idlepac.game.screens;

import lv.yarr.idlepac.game.actors.Pacman;

public interface PacmanListener {

    void startedToWork(Pacman pacman);

    void upgraded(Pacman pacman);

    void meChange(Pacman pacman);

    void packmanUpgraded(Pacman pacman);
}
