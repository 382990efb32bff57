/*
 * Holds a fixed list of four prestiges and reports whether any can be bought now or is already
 * owned. A purchase goes through only when the prestige is unowned and its level requirement is
 * met. The purchase is then recorded with the account service, pacman state is reset, the account
 * is persisted and the "won" sound plays, in that order.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;

public class PrestigeService {
    private Array<Prestige> prestiges = new Array<Prestige>();
    private final GameLogic gameLogic;

    public PrestigeService(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
        initPrestiges();

    }


    private void initPrestiges() {
        prestiges.add(Prestige.YOUR_CREATURE);
        prestiges.add(Prestige.PRICE_OFF_GHOST);
        prestiges.add(Prestige.AI_PERFORMANCE_ZOMBIE);
        prestiges.add(Prestige.AI_PERFRORMANCE_4_SAMURAI);
    }

    public Array<Prestige> getPrestiges() {
        return prestiges;
    }

    /**
     * Determine if player can purchase another prestige.
     * @return true when at least one prestige is not owned yet and the level is enough to buy it
     */
    public boolean isPrestigeAvailable() {
        for (Prestige prestige : prestiges) {
            if (!prestige.isOwned() && prestige.isEnoughLevelToPurchase())
                return true;
        }
        return false;
    }

    public boolean hasAtLeastOnePrestige() {
        for (Prestige prestige : prestiges) {
            if (prestige.isOwned())
                return true;
        }
        return false;
    }

    public void prestigePurchased(Prestige prestige) {
        // A prestige that is already owned or lacks the level does nothing here: no reset, no
        // save, no sound.
        if (prestige.isEnoughLevelToPurchase() && !prestige.isOwned()) {
            IdlePac.game.accountService().prestigePurchased(prestige);
            gameLogic.resetPacmansState();
            IdlePac.game.accountService().persistSuccess();
            IdlePac.game.sounds().play("won");
        }
    }

}
