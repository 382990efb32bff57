/*
 * Builds a modal popup that asks the player to confirm a prestige purchase. The constructor first
 * computes a centered panel rectangle from the popup's own size. The setup methods then place the
 * background, message and YES/NO buttons as fractions of that rectangle, so they must run after
 * the four bounds fields are set. YES acts only when the prestige reports enough level: it
 * notifies the current GameScreen, refreshes the owning PrestigePanel and hides the popup. NO and
 * the close icon just hide it.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.screens.elements.PrestigePanel;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;

public class PrestigeConfirmDialog extends ShadowPopup {

	private Prestige prestige;
	private final PrestigePanel prestigePanel;
	/**
	 * Panel bounds shared by every setup method; all content positions are offsets from x and y in
	 * fractions of width and height.
	 */
	private final float height;
	private final float width;
	private final float x;
	private final float y;

	public PrestigeConfirmDialog(Prestige prestige, PrestigePanel prestigePanel) {
		super(0.9f, true);
		this.prestige = prestige;
		this.prestigePanel = prestigePanel;

		// The panel takes a quarter of the popup height, and y puts it in the middle of the
		// remaining 75%; for a height of 1920 the panel is 480 tall with y = 720, spanning 720 to
		// 1200 around the center at 960.
		height = getHeight() * 0.25f;
		width = getWidth() * 0.9f;

		// (1 - 0.9) / 2 leaves a 5% margin on each side, matching the 90% width; a 1080 wide popup
		// gives a 972 wide panel at x = 54.
		x = getWidth() * (1f - 0.9f) / 2f;
		y = (getHeight() * 0.75f) / 2f;

		// Actors draw in the order they are added, so the background goes in first and the message
		// and buttons render on top of it.
		setupBackground();
		setupContent();
		setupButtonsYes();
		setupButtonsNo();
	}

	private void setupButtonsNo() {
		Group buttonNo = new Group();
		// NO spans 60% to 80% of the panel width, mirroring YES at 20% to 40%; both sit 20% of the
		// panel height above its bottom.
		buttonNo.setSize(width * 0.2f, height * 0.2f);
		buttonNo.setPosition(x + (width * 0.6f), y + (height * 0.2f));
		addActor(buttonNo);

		Image buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_no", 13, 13, 13, 13);
		buttonImg.setSize(buttonNo.getWidth(), buttonNo.getHeight());
		buttonImg.setPosition(0, 0);
		buttonNo.addActor(buttonImg);

		// Font size scales with the real screen width through integer division, e.g. 1080 / 20 =
		// 54.
		Label buttonText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, "NO");
		buttonText.setPosition(0, 0);
		buttonText.setSize(buttonNo.getWidth(), buttonNo.getHeight());
		buttonText.setAlignment(Align.center);
		buttonNo.addActor(buttonText);

		buttonNo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}

	private void setupButtonsYes() {
		Group buttonYes = new Group();
		buttonYes.setSize(width * 0.2f, height * 0.2f);
		buttonYes.setPosition(x + (width * 0.2f), y + (height * 0.2f));
		addActor(buttonYes);

		Image buttonImg = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade", 13, 13, 13, 13);
		buttonImg.setSize(buttonYes.getWidth(), buttonYes.getHeight());
		buttonImg.setPosition(0, 0);
		buttonYes.addActor(buttonImg);

		// Pressed-state overlay stays hidden except while a touch is held on a purchasable
		// prestige.
		Image buttonOnClick = IdlePac.game.atlases().getNinePatchImage("main", "btn_upgrade_onclick", 13, 13, 13, 13);
		buttonOnClick.setSize(buttonYes.getWidth(), buttonYes.getHeight());
		buttonOnClick.setPosition(0, 0);
		buttonOnClick.setVisible(false);
		buttonYes.addActor(buttonOnClick);

		Label buttonText = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 20, "YES");
		buttonText.setPosition(0, 0);
		buttonText.setSize(buttonYes.getWidth(), buttonYes.getHeight());
		buttonText.setAlignment(Align.center);
		buttonYes.addActor(buttonText);

		buttonYes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With too low a level the click does nothing and the popup stays open.
				if (prestige.isEnoughLevelToPurchase()) {
					((GameScreen) IdlePac.game.getScreen()).prestigePurchased(prestige);
					prestigePanel.updateState(true);
					hide();
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (prestige.isEnoughLevelToPurchase()) {
					buttonOnClick.setVisible(true);
				}
				// Delegating to ClickListener keeps its press tracking, which clicked() depends
				// on.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The overlay is cleared on every release, whether or not it was shown.
				buttonOnClick.setVisible(false);
			}
		});
	}

	private void setupContent() {
		// The message wraps inside 90% of the panel width and fills the band from 40% to 80% of
		// the panel height, above the buttons.
		Label message = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 27, "Are you sure you want to purchase prestige and loose all your progress?");
		message.setWrap(true);
		message.setSize(width * 0.9f, height * 0.4f);
		message.setPosition(x + width * 0.05f, y + height * 0.4f);

		addActor(message);
	}

	private void setupBackground() {
		Image bg = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 22, 22, 22, 22);
		bg.setOrigin(Align.bottom | Align.center);
		bg.setSize(width, height);
		bg.setPosition(x, y);

		Image close = IdlePac.game.atlases().getImage("main", "icon_close");
		close.setSize(getWidth() * 0.05f, getWidth() * 0.05f);
		// Insets the close icon from the panel's top-right corner by 40% of its own size beyond
		// its width and height.
		close.setPosition(bg.getX() + bg.getWidth() - close.getWidth() - close.getWidth() * 0.4f, bg.getY() + bg.getHeight() - close.getHeight() - close.getHeight() * 0.4f);
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		Label title = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 13, "CONFIRM");
		title.setAlignment(Align.center);
		// Centers the title horizontally in the panel and places its top 0.6 of its own height
		// below the panel top.
		title.setPosition(x + (width - title.getWidth()) / 2f, y + height - title.getHeight() - title.getHeight() * 0.6f);
		title.setColor(Color.valueOf("C2BDCD"));

		addActor(bg);
		addActor(close);
		addActor(title);
	}

}
