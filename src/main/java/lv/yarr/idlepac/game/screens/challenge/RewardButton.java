/*
 * An orange reward button with two labels: a "Reward" title on the upper half and the formatted
 * money amount near the bottom. setReward updates both labels from the number of victories and the
 * payout.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;

public class RewardButton extends Group {

    private Image buttonImg;
    private Label buttonText;
    private Label collectAmountText;

    public RewardButton(float width, float height) {
        setSize(width, height);

        addBackground();
        addText();
    }

    private void addText() {
        buttonText = IdlePac.game.fonts().createLabel("SF-UI-Display-Regular", Gdx.graphics.getWidth() / 28, "Reward");
        // Centering uses the label's width at creation, so later texts keep this position.
        buttonText.setPosition((getWidth() - buttonText.getWidth())*0.5f, getHeight() * 0.5f);
        buttonText.setAlignment(Align.center);
        buttonText.setColor(Color.WHITE);
        addActor(buttonText);

        collectAmountText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 23, "$0k");
        collectAmountText.setPosition((getWidth() - collectAmountText.getWidth())*0.5f, getHeight() * 0.1f);
        collectAmountText.setAlignment(Align.center);
        addActor(collectAmountText);
    }

    private void addBackground() {
        buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_orange", 13, 13, 13, 13);
        buttonImg.setSize(getWidth(), getHeight());
        addActor(buttonImg);
    }

    public void setReward(int victories, double money) {
        // For example, 3 victories gives "Reward x3"; 0 shows plain "Reward".
        if(victories > 0) {
            buttonText.setText("Reward x" + victories);
        } else {
            buttonText.setText("Reward");
        }

        // Currency.formatMoney turns the raw double into the display string.
        collectAmountText.setText(Currency.formatMoney(money));
    }
}
