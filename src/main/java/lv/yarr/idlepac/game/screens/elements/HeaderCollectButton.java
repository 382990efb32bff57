/*
 * Draws a fixed-size header button with an orange background and a hidden locked background, plus
 * a money label followed by an arrow, the two centred as one row. enable and disable swap the
 * visible background and set a plain flag that isEnabled returns. No input listener is attached
 * here.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;

public class HeaderCollectButton extends Group {

	private Label collectAmountText;
	private boolean isEnabled = true;

	private final Image buttonImg;
	private final Image buttonLocked;

	public HeaderCollectButton(float width, float height) {
		setSize(width, height);

		buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_orange", 13, 13, 13, 13);
		buttonImg.setSize(getWidth(), getHeight());
		// The group's own position is still zero at this point, so the images sit at its local
		// origin.
		buttonImg.setPosition(getX(), getY());
		addActor(buttonImg);

		buttonLocked = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
		buttonLocked.setSize(getWidth(), getHeight());
		buttonLocked.setPosition(getX(), getY());
		addActor(buttonLocked);
		buttonLocked.setVisible(false);

		// The layout below uses this label's width with the initial text. setMoney later replaces
		// the text without moving the label or the arrow.
		collectAmountText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth()/25, "$22.01m");
		collectAmountText.setAlignment(Align.center);

		Image arrowImg = IdlePac.game.atlases().getImage("main", "arrow-collect");
		final float arrowImgHeight = height * 0.35f;
		// The arrow is scaled to 35% of the button height, keeping its aspect ratio. For example,
		// height 100 and a 40x20 image give height 35 and width 70.
		final float arrowImgWidth = arrowImgHeight / arrowImg.getHeight() * arrowImg.getWidth();
		arrowImg.setSize(arrowImgWidth, arrowImgHeight);

		final float padding = width * 0.05f;
		// Label, padding and arrow are centred together. For example, width 400, label 150,
		// padding 20 and arrow 70 give a total of 240, so the row starts at x 80.
		final float totalWidth = collectAmountText.getWidth() + padding + arrowImg.getWidth();

		collectAmountText.setPosition((width - totalWidth) * 0.5f, (height - collectAmountText.getHeight())/2f);

		arrowImg.setPosition(collectAmountText.getX() + collectAmountText.getWidth() + padding,
				(height - arrowImgHeight)/2f);
		addActor(arrowImg);

		// The label is added last, so it draws above the arrow and backgrounds.
		addActor(collectAmountText);
	}

	public void setMoney(double money) {
		collectAmountText.setText(Currency.formatMoney(money));
	}

	public void disable() {
		buttonLocked.setVisible(true);
		buttonImg.setVisible(false);
		isEnabled = false;

	}

	public void enable() {
		buttonLocked.setVisible(false);
		buttonImg.setVisible(true);
		isEnabled = true;

	}

	public boolean isEnabled() {
		return isEnabled;
	}
}
