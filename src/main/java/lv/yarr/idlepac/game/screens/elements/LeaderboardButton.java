/*
 * Builds a tile with an icon above a wrapped, centred label; clicking it asks the cloud services
 * to show the money leaderboard. The background is added first, then the icon, then the label,
 * because addLabel places the label just below the icon's y. One listener shows the pressed
 * background while a touch is held, and a separate click listener performs the action.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.cloud.LeaderboardType;

public class LeaderboardButton extends Group {

	private Image background;
	private Image backgroundPressed;
	protected Image icon;
	protected Label label;
	private final int labelFontSize;

	public LeaderboardButton(String labelText, String icon, float buttonWidth, float buttonHeight) {

		setSize(buttonWidth, buttonHeight);

		labelFontSize = Gdx.graphics.getWidth() / 24;

		addBackground();
		addIconImage(icon);
		
		this.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				backgroundPressed.setVisible(true);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				backgroundPressed.setVisible(false);
			}
		});

		// ClickListener calls clicked only when the touch is released over the actor, so dragging
		// off the tile cancels the action.
		this.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				onClick();
			}

		});

		// Without transform, the group draws without its own matrix, so scale and rotation set on
		// it are ignored.
		setTransform(false);
		addLabel(labelText);

	}

	private void onClick() {
		IdlePac.game.getCloudServices().showLeaderboard(LeaderboardType.MONEY);
	}

	private void addLabel(String labelText) {
		label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", labelFontSize, labelText);

		label.setWidth(this.getWidth());
		label.setAlignment(Align.center);

		// The label's top sits just below the icon: y = icon y − 1.05 × label height.
		label.setY(icon.getY() - label.getHeight()*1.05f);

		label.setWrap(true);

		// The label is as wide as the group, so this works out to x 0.
		label.setX(this.getWidth() / 2 - label.getWidth() / 2);
		addActor(label);
	}

	private void addIconImage(String iconName) {
		icon = setupIcon(iconName);
		addActor(icon);
	}

	/**
	 * The icon is a square, 45% of the height, centred horizontally at 40% of the height. An
	 * override must set the icon's y before returning, because addLabel reads it.
	 */
	protected Image setupIcon(String icon) {
		Image img = IdlePac.game.atlases().getImage("main", icon);
		float size = this.getHeight() * 0.45f;
		img.setSize(size, size);
		img.setPosition((this.getWidth() - img.getWidth()) / 2, this.getHeight() * 0.4f);
		return img;
	}

	private void addBackground() {
		background = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
		background.setSize(this.getWidth(), this.getHeight());
		background.setPosition(0, 0);

		backgroundPressed = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_done", 13, 13, 13, 13);
		backgroundPressed.setSize(this.getWidth(), this.getHeight());
		backgroundPressed.setVisible(false);
		backgroundPressed.setPosition(0, 0);

		addActor(background);
		addActor(backgroundPressed);
	}

	public void dispose() {

	}
}
