/*
 * Shows the player's money and stage number above a progress bar, and animates money changes. A
 * rise counts up through a ChangeValueAction that calls back into change. A drop updates at once
 * and pulses the label's font scale. targetMoney keeps the value the label is heading to, so an
 * update during a count-up is compared with that destination. setProgress also refreshes the stage
 * text.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.common.ChangeValueAction;
import lv.yarr.idlepac.game.screens.common.LabelScaleToAction;

public class MoneyLevelPanel extends Group implements ChangeValueAction.Listener {
    private Label moneyLabel;
    private double moneyShown;
    private Image progressBar;
    private float progressMax;
    private Label levelLabel;

    /**
     * -1 means no target yet. setupMoney sets a target during construction, so afterwards
     * moneyIncreasing takes its moneyShown branch only while targetMoney is negative.
     */
    private double targetMoney = -1;
    private Action decreaseAction;
    private ChangeValueAction increaseAction;

    public MoneyLevelPanel(float width, float height) {
        this.setSize(width, height);

        setupMoney();
        setupLevelLabel();
        setupProgressBar();

    }

    private void setupProgressBar() {
        // Unlike the info panel, this bar spans the full width and starts at x 0.
        progressMax = getWidth();

        Image progressBarBack = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar-back", 5, 5, 7, 7);
        float height = getHeight() * 0.11f;
        progressBarBack.setSize(progressMax, height);
        progressBarBack.setPosition(0, getHeight() * 0.2f);

        progressBar = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar", 5, 5, 7, 7);
        progressBar.setSize(getWidth() * 0.05f, height);
        progressBar.setPosition(0, getHeight() * 0.2f);

        addActor(progressBarBack);
        addActor(progressBar);
    }

    private void setupLevelLabel() {
        levelLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 18, formatLevel());
        levelLabel.setHeight(getHeight() * 0.6f);
        levelLabel.setAlignment(Align.left);
        // The stage label (left-aligned) and the money label (right-aligned) share one row. Both
        // are 60% of the height at y = h − 0.6h − 0.1h; for example, height 100 gives y 30 with
        // the top at 90.
        levelLabel.setPosition(0, getHeight() - levelLabel.getHeight() - getHeight() * 0.1f);
        levelLabel.setColor(Color.valueOf("42e1f7"));

        addActor(levelLabel);
    }

    private void setupMoney() {
        moneyLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 15, "$133");
        moneyLabel.setColor(Color.valueOf("ffb342"));

        moneyLabel.setSize(getWidth(), getHeight() * 0.6f);
        moneyLabel.setPosition(0, getHeight() - moneyLabel.getHeight() - getHeight() * 0.1f);
        moneyLabel.setAlignment(Align.right);

        addActor(moneyLabel);

        // Sets both the shown money and the target money to the account's current value, with no
        // animation.
        updateCurrentMoneyInstantly();
    }

    public void updateCurrentMoneyInstantly() {
        final double money = IdlePac.game.accountService().getMoney();
        targetMoney = money;
        updateCurrentMoneyLabel(money);
    }

    private void updateCurrentMoneyLabel(double money) {
        moneyShown = money;
        moneyLabel.setText(Currency.formatMoney(moneyShown));
    }

    private String formatLevel() {
        return "#" + IdlePac.game.accountService().getMoneyLevel();
    }


    /**
     * E.g. width 400: progress 0 shows 20, progress 0.5 animates to 200 over 0.3 s.
     */
    public void setProgress(float progress) {
        float width = MathUtils.clamp(progressMax * progress, progressMax*0.05f, progressMax);
        progressBar.addAction(Actions.sizeTo(width, progressBar.getHeight(), 0.3f));

        // The stage text is refreshed on every progress update.
        levelLabel.setText(formatLevel());
    }

    public void updateCurrentMoney() {
        // Cancel any running count-up so two actions do not both write the label. A new count-up
        // starts from moneyShown, the value last displayed.
        if (increaseAction != null) {
            removeAction(increaseAction);
        }
        if (decreaseAction != null) {
            moneyLabel.removeAction(decreaseAction);
            // Removing the pulse part-way can leave the font scaled, so the scale is reset to 1.
            moneyLabel.setFontScale(1f);
        }

        final double newValue = IdlePac.game.accountService().getMoney();

        if (moneyIncreasing(newValue)) {
            // The action is initialised with this panel as listener, the shown value, the new
            // value and 1 s. Each step reaches the label through change.
            increaseAction = Actions.action(ChangeValueAction.class).init(this, moneyShown, newValue, 1f);
            addAction(increaseAction);
        } else {
            // An unchanged amount also comes here, because only a strict rise counts as
            // increasing, so it too pulses.
            updateCurrentMoneyLabel(newValue);

            float decreaseStepDur = 0.1f;
            // The pulse jumps to 1.1, shrinks to 0.85 over 0.2 s with a sine curve, then returns
            // to 1 over 0.1 s.
            moneyLabel.setFontScale(1.1f);
            decreaseAction = Actions.sequence(
                    LabelScaleToAction.scaleLabelTo(0.85f, decreaseStepDur * 2f, Interpolation.sine),
                    LabelScaleToAction.scaleLabelTo(1f, decreaseStepDur, Interpolation.smoother)
            );
            moneyLabel.addAction(decreaseAction);
        }

        // The target is updated in both branches, so the next call compares against this value.
        targetMoney = newValue;
    }

    /**
     * For example, with 100 shown during a count-up to 200 and a new value of 150: 150 is compared
     * with 200, so it is not increasing, and the label jumps to 150 and pulses.
     */
    private boolean moneyIncreasing(double newValue) {
        boolean isIncreasing;
        if (targetMoney < 0) {
            isIncreasing = newValue > moneyShown;
        } else {
            isIncreasing = newValue > targetMoney;
        }
        return isIncreasing;
    }

    @Override
    public void change(double newMoney) {
        updateCurrentMoneyLabel(newMoney);
    }
}
