/*
 * Callbacks that collision handling raises for eaten dots, cleared levels, freeze boosters and
 * powerups on the player's own pacman.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.actors.Pacman;

public interface GameListener {
	void onDotEaten(Pacman pacman);
	void onLevelCleared(Pacman pacman);
	void freezeBoosterCollected();
	void onMyPacGotPowerup(boolean superPowerup, Pacman me);
}
