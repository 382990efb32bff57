/*
 * Upgrade button whose label always shows the formatted upgrade cost and whose state depends on
 * affordability and whether the pacman is working.
 */
package lv.yarr.idlepac.game.screens.elements;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.services.PacmanService;

public class RegularUpgradeButton extends UpgradeButton {

    public RegularUpgradeButton(Pacman pacman, PacmanService pacmanService, float width, float height) {
        super(pacman, pacmanService, width, height);
    }

    @Override
    void setUpgradeLabel() {
        upgradeCostLabel.setText(Currency.formatMoney(pacman.getUpgradeCost()));
    }

    @Override
    void setButtonVisibility() {
        // A working pacman is enabled when the upgrade is affordable and otherwise disabled. A
        // non-working pacman is enabled when affordable and otherwise hidden entirely.
        boolean enoughToUpgrade = IdlePac.game.accountService().enoughMoney(pacman.getUpgradeCost());

        if(isWorking()){
            if(enoughToUpgrade){
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        } else {
            if(enoughToUpgrade){
                setButtonEnabled();
            } else {
                setButtonHidden();
            }
        }
    }
}
