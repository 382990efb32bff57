/*
 * Builds a collect button whose inner group stacks a background, a hidden locked background, an
 * optional ad icon and a label. The button's size and position are taken from the screen
 * dimensions once, when it is constructed. Subclasses supply the click behaviour through
 * onClickCollectAction, which the inner group's click listener calls. setEnabled switches between
 * the two backgrounds, recolours the label and ad icon, and toggles touchability, which isEnabled
 * then reads back.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;

public abstract class CollectButton extends Group {

	/**
	 * Fractions of screen height at which the button's bottom edge is placed.
	 */
	public static final float BOT_POS_HEIGHT_RATE = 0.35f;
	public static final float TOP_POS_HEIGHT_RATE = 0.45f;

	public enum Type {
		/**
		 * The code checks for NORMAL alone, so every other type counts as a multiplier type: it
		 * gets a green background, an ad icon and the label "Collect x" followed by its text.
		 */
		NORMAL(null, 0f),
		DOUBLE("2", 2f),
		TRIPLE("1.5", 1.5f);

		public final String multiplierAmountText;
		public final float multiplierAmount;

		Type(String multiplierAmountText, float multiplierAmount) {
			this.multiplierAmountText = multiplierAmountText;
			this.multiplierAmount = multiplierAmount;
		}
	}

	private final Color enabledTextColor = Color.WHITE;
	private final Color disabledTextColor = Color.valueOf("e3e3e3");
	protected final Type type;
	private final Group buttonCollect;
	private final Image enabledImg;
	private final Image lockedImg;
	private Image adImg;
	private final Label buttonLabel;

	public CollectButton(Type type, float posHeightRate) {
		this.type = type;

		setSize(Gdx.graphics.getWidth() * 0.42f, Gdx.graphics.getHeight() * 0.064f);
		// The y value names the centre, so the bottom edge lands at the rate. For example, a 1000
		// px tall screen gives a button 64 px high, and rate 0.35 gives centre 350 + 32 = 382 with
		// the bottom at 350.
		setPosition(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()*posHeightRate + getHeight()/2, Align.center);
		setOrigin(Align.center);

		buttonCollect = new Group();
		buttonCollect.setOrigin(Align.center);
		buttonCollect.setSize(getWidth(), getHeight());

		final boolean hasMultiplier = type != Type.NORMAL;

		addActor(buttonCollect);

		enabledImg = IdlePac.game.atlases().getNinePatchImage("main", hasMultiplier ? "btn_green" : "btn_orange", 13, 13, 13, 13);
		enabledImg.setSize(buttonCollect.getWidth(), buttonCollect.getHeight());
		enabledImg.setPosition(0, 0);
		buttonCollect.addActor(enabledImg);

		lockedImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_locked", 13, 13, 13, 13);
		lockedImg.setSize(buttonCollect.getWidth(), buttonCollect.getHeight());
		lockedImg.setPosition(0, 0);
		buttonCollect.addActor(lockedImg);
		// The locked image is added after the enabled image, so it draws on top when it is shown.
		lockedImg.setVisible(false);

		if (hasMultiplier) {
			adImg = IdlePac.game.atlases().getImage("main", "icon_ad");
			adImg.setSize(buttonCollect.getWidth() * 0.2f, buttonCollect.getHeight() * 0.8f);
			adImg.setPosition(buttonCollect.getWidth() * 0.05f, buttonCollect.getHeight() * 0.1f);
			// The ad icon starts with the disabled tint and turns white only when setEnabled(true)
			// is called.
			adImg.setColor(disabledTextColor);
			buttonCollect.addActor(adImg);
		}

		final String buttonText = (hasMultiplier) ? "Collect x" + type.multiplierAmountText : "Collect";
		buttonLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth()/20, buttonText);

		float posX;
		float width;
		// With a multiplier, the label covers 25% to 100% of the width, leaving room for the ad
		// icon, which spans 5% to 25%.
		if (hasMultiplier) {
			posX = buttonCollect.getWidth() * 0.25f;
			width =  buttonCollect.getWidth() * 0.75f;
		} else {
			posX = 0;
			width = buttonCollect.getWidth();
		}

		buttonLabel.setPosition(posX, 0);
		buttonLabel.setSize(width, buttonCollect.getHeight());
		buttonLabel.setAlignment(Align.center);
		buttonCollect.addActor(buttonLabel);

		// The listener sits on the inner group. setEnabled(false) makes this outer group
		// untouchable, so scene2d hit detection no longer reaches the inner group.
		buttonCollect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClickCollectAction();
			}
		});
	}

	public CollectButton(Type type) {
		this(type, BOT_POS_HEIGHT_RATE);
	}

	public Type getType() {
		return type;
	}

	public void setEnabled(boolean enabled) {
		setTouchable(enabled ? Touchable.enabled : Touchable.disabled);

		enabledImg.setVisible(enabled);
		lockedImg.setVisible(!enabled);

		final Color textColor = enabled ? enabledTextColor : disabledTextColor;
		buttonLabel.setColor(textColor);
		if (adImg != null) adImg.setColor(textColor);
	}

	/**
	 * This reflects setEnabled only while nothing else changes this group's touchable state.
	 */
	public boolean isEnabled() {
		return isTouchable();
	}

	public abstract void onClickCollectAction();

}
