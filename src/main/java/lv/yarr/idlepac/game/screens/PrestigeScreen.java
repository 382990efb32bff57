/*
 * Shows a full-screen prestige popup. A fixed background frame holds a scrolling vertical list: an
 * info panel, a challenge panel, then one PrestigePanel for each prestige from the game's prestige
 * registry. A fixed INFO title and a close icon sit above the list. The constructor order matters:
 * addScrollPane creates the wrapper and scroll pane that the background and layout code read.
 * Opening logs a screen view and hides the ad banner, and a hide listener shows the banner again.
 * The screen is the buy listener for every panel; each purchase refreshes the info level and all
 * panels.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.AdBannerEvent;
import lv.yarr.idlepac.game.screens.challenge.ChallengePanel;
import lv.yarr.idlepac.game.screens.common.ScaleActorListener;
import lv.yarr.idlepac.game.screens.elements.InfoPanel;
import lv.yarr.idlepac.game.screens.elements.PrestigePanel;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.LevelService;

public class PrestigeScreen extends ShadowPopup implements PrestigePanel.PrestigeBuyListener {

	private InfoPanel infoPanel;
	private ScrollPane scrollPane;
	private Group scrollWrapper;
	/**
	 * setupLayout replaces this initial group before anything is added to it.
	 */
	private VerticalGroup layout = new VerticalGroup();
	private List<PrestigePanel> prestigePanels = new ArrayList<>();
	private final LevelService levelService;

	public PrestigeScreen(LevelService levelService) {
		super(0.82f, true);
		this.levelService = levelService;

		addScrollPane();
		addBackground();
		addUI();

		IdlePac.getGameEvents().sendScreenView("Prestige");

		AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE);
		addHideListener(new HideListener() {
			@Override
			public void onHide() {
				AdBannerEvent.dispatch(AdBannerEvent.Action.SHOW);
			}
		});
	}

	private void addScrollPane() {
		scrollWrapper = new Group();
		float width = 0.9375f * getWidth();
		// The frame height is tied to the width rather than the screen height; a 1080 wide popup
		// gives a 1012.5 × 1458 frame.
		float height = 1.35f * getWidth();
		scrollWrapper.setSize(width, height);
		scrollWrapper.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(scrollWrapper);

		scrollPane = new ScrollPane(null);
		// The scroll pane is aligned to the frame's bottom and is 91% of its height. This leaves
		// the top strip (about 131 of 1458) for the INFO label and close icon.
		scrollPane.setSize(width, height * 0.91f);
		scrollPane.setX(getWidth() / 2, Align.center);
		scrollPane.setY(scrollWrapper.getY());
		addActor(scrollPane);
	}

	private void addUI() {
		float baseWidth = getWidth() * 0.88f;
		setupLayout(baseWidth);

		// Spacing between list items is a fraction of the layout width (see addPad).
		addPad(0.03f);
		infoPanel = new InfoPanel(baseWidth, baseWidth * 0.142f, levelService);
		addElement(infoPanel);

		addPad(0.03f);
		addLabel("CHALLENGE");
		addPad(0.03f);
		addElement(new ChallengePanel(baseWidth, baseWidth * 0.211f));

		addPad(0.03f);
		addLabel("PRESTIGE");
		addPad(0.03f);

		for (Prestige prestige : IdlePac.game.prestieges().getPrestiges()) {
			// Passing this as the listener routes every purchase back to prestigeBought.
			PrestigePanel prestigePanel = new PrestigePanel(prestige, this, baseWidth, baseWidth * 0.2406f);
			prestigePanels.add(prestigePanel);
			addElement(prestigePanel);
			addPad(0.03f);
		}

		addPad(0.01f);

		// The header actors go on the popup itself, not in the layout, so they stay fixed while
		// the list scrolls.
		addCloseIcon();
	}

	private void setupLayout(float baseWidth) {
		layout = new VerticalGroup();
		layout.setWidth(baseWidth);
		layout.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		layout.align(Align.center);
		// Must run before any addPad/addElement calls, since those read and fill this group.
		scrollPane.setActor(layout);
	}

	private void addBackground() {
		Image background = IdlePac.game.atlases().getNinePatchImage("main", "bg_popup", 22, 22, 22, 22);
		background.setOrigin(Align.center);
		background.setSize(scrollWrapper.getWidth(), scrollWrapper.getHeight());
		// The wrapper was added before the scroll pane, so this frame renders behind the list.
		scrollWrapper.addActor(background);
	}


	private void addLabel(String text) {
		layout.addActor(createLabel(text));
	}

	private Label createLabel(String text) {
		Label label = IdlePac.game.fonts().createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 14, text);
		label.setAlignment(Align.center);
		label.setWidth(layout.getWidth());
		label.setColor(Color.valueOf("cdb9e8"));
		return label;
	}

	private void addPad(float percents) {
		Actor pad = new Actor();
		// A pad of 0.03 on a 950.4 wide layout (0.88 × 1080) is about 28.5 units tall.
		pad.setHeight(layout.getWidth() * percents);
		layout.addActor(pad);
	}

	private void addElement(Actor element) {
		layout.addActor(element);
	}

	private void addCloseIcon() {
		float pad = scrollWrapper.getWidth() * 0.03f;
		float y = scrollWrapper.getTop();

		Label infoLabel = createLabel("INFO");
		// Only Y is set; the label keeps x = 0 with the layout's width and its text centered
		// within that.
		infoLabel.setY(y - infoLabel.getPrefHeight() - pad);
		addActor(infoLabel);

		Image closeIcon = createCloseIcon();
		float closeX = scrollWrapper.getRight() - closeIcon.getWidth() - pad;
		float closeY = scrollWrapper.getTop() - closeIcon.getHeight() - pad;
		closeIcon.setPosition(closeX, closeY);

		addActor(closeIcon);
	}

	private Image createCloseIcon() {
		Image close = IdlePac.game.atlases().getImage("main", "icon_close");
		close.setSize(getWidth() * 0.07f, getWidth() * 0.07f);
		// A centered origin makes any scaling pivot around the icon's middle.
		close.setOrigin(Align.center);
		close.addListener(new ScaleActorListener());
		close.addListener(new HideOnClickListener());
		return close;
	}

	@Override
	public void prestigeBought(Prestige prestige) {
		infoPanel.updateLevel();
		// Every panel is refreshed, not only the one bought, together with the info panel's level.
		for(int i = 0; i < prestigePanels.size(); i++){
			prestigePanels.get(i).updateUI();
		}
	}

}
