/*
 * Shows the current stage and progress toward the next stage in a framed panel. The panel holds a
 * stage label, an "earned / target" money label and an animated progress bar. The constructor
 * builds the background, then the bar, then the texts; setupTexts positions the labels from the
 * bar's back image, so the bar must exist first. A Timer task then calls updateLevel at once and
 * every second after, reading values from the account service and the given LevelService.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.services.LevelService;

public class InfoPanel extends Group {
	private Image progressBarBack;
	private Image progressBar;
	private Image outer;
	private float progressMax;
	private Label levelLabel;
	private LevelService levelService;
	private Label progressLabel;

	public InfoPanel(float width, float height, LevelService levelService) {
		this.setSize(width, height);

		this.levelService = levelService;
		setupBackground();
		setupProgressBar(0.55f);
		setupTexts();

		updateLevel();

		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				updateLevel();
			}
		}, 0.0f, 1.0f, Integer.MAX_VALUE);
	}

	public void updateLevel() {
		levelLabel.setText(formatLevel());
		progressLabel.setText(formatProgress());
		setProgress(levelService.getLevelProgress());
	}

	private String formatProgress() {
		// Money earned toward the current stage over the amount the LevelService reports for the
		// next one.
		return Currency.formatMoney(IdlePac.game.accountService().getMoneyLevelEarned()) + " / " + Currency.formatMoney(levelService.getNextProgress());
	}

	private void setupTexts() {
		levelLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 20, formatLevel());
		// The stage label aligns with the bar's left edge, and the progress label is right-aligned
		// to the bar's right edge. For example, width 500 gives a bar of 450 at x 25, and a
		// 200-wide progress label at x 275 ending at 475.
		levelLabel.setPosition(progressBarBack.getX(), getHeight()*0.4f);
		levelLabel.setColor(Color.valueOf("42e1f7"));

		progressLabel = IdlePac.game.fonts().createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 24, formatProgress());
		progressLabel.setAlignment(Align.right);
		progressLabel.setWidth(getWidth() * 0.4f);
		progressLabel.setPosition(progressBarBack.getX() + progressBarBack.getWidth() - progressLabel.getWidth(),
				getHeight()*0.4f);
		progressLabel.setColor(Color.valueOf("ffb342"));
		addActor(progressLabel);

		addActor(levelLabel);
	}

	private String formatLevel() {
		return "Stg " + IdlePac.game.accountService().getMoneyLevel();
	}


	private void setupProgressBar(float prestigeProgress) {
		// The bar spans 90% of the panel width and is centred horizontally.
		progressMax = getWidth() * 0.9f;

		progressBarBack = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar-back", 5, 5, 7, 7);
		float height = getHeight()*0.2f;
		progressBarBack.setSize(progressMax, height);
		progressBarBack.setPosition((getWidth() - progressMax)/2f, getHeight()*0.15f);

		progressBar = IdlePac.game.atlases().getNinePatchImage("main", "progress-bar", 5, 5, 7, 7);
		// The bar starts at 5% of full width, the same floor that setProgress keeps.
		progressBar.setSize(progressMax * 0.05f, height);
		progressBar.setPosition((getWidth() - progressMax)/2f, getHeight()*0.15f);

		addActor(progressBarBack);
		addActor(progressBar);
	}

	private void setupBackground() {
		outer = IdlePac.game.atlases().getNinePatchImage("main", "bg_item_default", 13, 13, 13, 13);
		outer.setSize(this.getWidth(), this.getHeight());
		addActor(outer);
	}

	/**
	 * The bar never drops below 5% of full width, so it stays visible at zero progress. E.g.
	 * progressMax 300: progress 0.02 gives 6, raised to 15; progress 1.4 gives 300.
	 */
	private void setProgress(float progress) {
		float width = MathUtils.clamp(progressMax * progress, progressMax*0.05f, progressMax);
		// Only the width animates, from its current value over 0.2 s; the height is kept.
		progressBar.addAction(Actions.sizeTo(width, progressBar.getHeight(), 0.2f));
	}

}
