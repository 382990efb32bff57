/*
 * Upgrade button for special pacmans. While the pacman is working it behaves like a cost button.
 * Otherwise its label names the unlock requirement for the pacman type, and whether it is enabled
 * follows the unlock state rather than money. calculateTime turns seconds into a short two-unit
 * countdown.
 */
package lv.yarr.idlepac.game.screens.elements;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.services.PacmanService;

public class SpecialUpgradeButton extends UpgradeButton {

    public SpecialUpgradeButton(Pacman pacman, PacmanService pacmanService, float width, float height) {
        super(pacman, pacmanService, width, height);
    }

    @Override
    void setUpgradeLabel() {
        if(isWorking()){
            upgradeCostLabel.setText(Currency.formatMoney(pacman.getUpgradeCost()));
        } else {
            // The type checks run in this order. If none matches, the label keeps whatever text it
            // already had.
            if(pacman.getPacmanType().isPrestige2()){
                upgradeCostLabel.setText("Prestige II");
            } else if(pacman.getPacmanType().isPrestige3()){
                upgradeCostLabel.setText("Prestige III");
            } else if(pacman.getPacmanType().isDay7()){
                upgradeCostLabel.setText(formatTimeTo7Day());
            } else if(pacman.getPacmanType().isPrestige4()){
                upgradeCostLabel.setText("Prestige IV");
            }
        }
    }

    private String formatTimeTo7Day() {
        long timeLeft = IdlePac.game.accountService().getTimeTo7Days();
        // Zero or negative time left means the wait is over, so the label reads "Unlock" instead
        // of a countdown.
        if(timeLeft > 0) {
            return calculateTime(timeLeft);
        } else {
            return "Unlock";
        }
    }

    @Override
    void setButtonVisibility() {
        boolean enoughToUpgrade = IdlePac.game.accountService().enoughMoney(pacman.getUpgradeCost());

        if(isWorking()){
            if(enoughToUpgrade){
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        } else {
            // When not working, money is ignored and the button is enabled only if the pacman is
            // unlocked.
            if(pacman.isPacmanUnlocked()){
                setButtonEnabled();
            } else {
                setButtonDisabled();
            }
        }
    }

    /**
     * Shows only the two largest non-zero-led units. For example, 90061 s splits into 1 day, 1 h,
     * 1 m and 1 s, giving "1d 1h"; 3725 s gives "1h 2m"; and 59 s gives "0m 59s".
     */
    public static String calculateTime(long seconds) {
        int uptimeSec = (int) (seconds % 60);
        int uptimeMin = (int) ((seconds % 3600) / 60);
        int uptimeHrs = (int) ((seconds % 86400) / 3600);
        long uptimeDays = (seconds / 86400);

        if (uptimeDays > 0) {
            return uptimeDays + "d" + " " + uptimeHrs + "h";
        }
        if (uptimeHrs > 0) {
            return uptimeHrs + "h" + " " + uptimeMin + "m";
        }
        return uptimeMin + "m" + " " + uptimeSec + "s";
    }
}
