/*
 * Supplies the pacman set for a duel. The list always starts with the player's pacman at index 0.
 * After it come enlarged companions for each owned bonus, and then one random enemy. Later rounds
 * append enemies through addOneEnemy. Every pacman reports as enabled and working and is never
 * retired, so the shared services treat the whole list as active.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.services.PacmanService;

public class DuelPacmans implements PacmanService {

    /**
     * The same Array is returned by getPacmans, so enemies added later show up for every service
     * that holds it.
     */
    private Array<Pacman> pacmans = new Array<Pacman>();
    private Pacman me;
    private final PacmanType currentType;

    public DuelPacmans(PacmanType currentType) {
        this.currentType = currentType;
        // Must stay first: `me` is taken from index 0 below.
        pacmans.add(new Pacman(currentType, true));


        if (IdlePac.game.accountService().isPlayed7Days()) {
            Pacman pac = new Pacman(PacmanType.DAY7);
            pac.setIncreaseSize();
            pacmans.add(pac);
        }

        if(Prestige.PRICE_OFF_GHOST.isOwned()) {
            Pacman pac = new Pacman(PacmanType.PRESTIGE2);
            pac.setIncreaseSize();
            pacmans.add(pac);
        }

        if(Prestige.AI_PERFORMANCE_ZOMBIE.isOwned()) {
            Pacman pac = new Pacman(PacmanType.PRESTIGE3);
            pac.setIncreaseSize();
            pacmans.add(pac);
        }

        if(Prestige.AI_PERFRORMANCE_4_SAMURAI.isOwned()) {
            Pacman pac = new Pacman(PacmanType.PRESTIGE4);
            pac.setIncreaseSize();
            pacmans.add(pac);
        }

        // The first enemy is always a regular N-type other than the player's current type.
        pacmans.add(new Pacman(getRandomType(currentType)));
        me = pacmans.get(0);
    }

    public Pacman addOneEnemy() {
        final Pacman pacman = new Pacman(getRandomType(currentType));
        pacmans.add(pacman);
        return pacman;
    }

    public static PacmanType randomItem(PacmanType... items) {
        // The index range 0..length-1 is inclusive, so each item is equally likely.
        final int index = MathUtils.random(0, items.length - 1);
        return items[index];
    }

    /**
     * Keeps drawing until the type differs from the player's. With 11 options, a current type in
     * the list is rejected with chance 1/11 per draw; a type outside the list is accepted on the
     * first draw.
     */
    private PacmanType getRandomType(PacmanType currentType) {
        PacmanType type;
        do {
            type = DuelPacmans.randomItem(
                    PacmanType.N1, PacmanType.N2, PacmanType.N3, PacmanType.N4, PacmanType.N5,
                    PacmanType.N6, PacmanType.N7, PacmanType.N8, PacmanType.N9, PacmanType.N10, PacmanType.N11
            );
        } while (type == currentType);
        return type;
    }

    @Override
    public Array<Pacman> getPacmans() {
        return pacmans;
    }

    @Override
    public Pacman me() {
        return me;
    }

    @Override
    public int getNumberOfActivePacmans() {
        // Counts every pacman, the player's included, since none is ever retired.
        return pacmans.size;
    }

    @Override
    public boolean isRetired(Pacman pacman) {
        return false;
    }

    @Override
    public boolean isMe(Pacman pacman) {
        return pacman == me;
    }

    @Override
    public boolean isEnabled(Pacman pacman) {
        return true;
    }

    @Override
    public boolean isWorking(Pacman pacman) {
        return true;
    }

}
