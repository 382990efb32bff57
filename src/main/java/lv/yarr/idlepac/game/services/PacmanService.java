/*
 * Declares queries over the player's pacmen: the player's own, the full list, the active count and
 * per-pacman status checks.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.actors.Pacman;

public interface PacmanService {

    Pacman me();

    Array<Pacman> getPacmans();

    int getNumberOfActivePacmans();

    boolean isRetired(Pacman pacman);

    boolean isMe(Pacman pacman);

    boolean isEnabled(Pacman pacman);

    boolean isWorking(Pacman pacman);
}
