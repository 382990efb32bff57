/*
 * Checks that saved state survives a restart. Money and one creature's level are changed on the
 * game's thread, the game is restarted, and the reloaded game is then checked for its screen, its
 * money, the starting creature and the creature count.
 */
package lv.yarr.idlepac.game;

import org.junit.AfterClass;
import org.junit.Test;

import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.screens.GameScreen;

import static lv.yarr.idlepac.game.HeadlessGame.logic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The desktop start builds the game and shows the GameScreen with what it loaded.
 */
public class DesktopStartTest {

    @AfterClass
    public static void close() {
        HeadlessGame.stop();
    }

    @Test
    public void startShowsGameScreenWithLoadedMoneyAndCreatures() {
        HeadlessGame.start();
        HeadlessGame.run(() -> {
            IdlePac.game.accountService().addMoney(1234);
            logic().getPacmans().get(1).setLevel(3);
        });
        // The restart reloads what was just changed, and the checks below read the new game
        // instance.
        HeadlessGame.restart();

        // The screen check runs on the game's thread, and the game is handed back so that the
        // later checks use that same restarted instance.
        IdlePac game = HeadlessGame.call(() -> {
            assertTrue(IdlePac.game.getScreen() instanceof GameScreen);
            return IdlePac.game;
        });
        // Closing the game also credits what was earned and not yet collected.
        assertTrue(game.accountService().getMoney() >= 1234);
        Pacman me = game.getGameLogic().me();
        assertEquals(PacmanType.getStartingPac(), me.getPacmanType());
        // Only the creature at index 1 was raised, so my starting creature is still level 1.
        assertEquals(1, me.getLevel());
        assertEquals(3, game.getGameLogic().getPacmans().get(1).getLevel());
        assertEquals(24, game.getGameLogic().getPacmans().size);
    }
}
