/*
 * Builds the top bar of a battle from a tinted background, a back button that opens an exit
 * confirmation, a centred score table and a hidden reward button. Callers push the two scores and
 * the round number through the setters while the battle runs. showRewardButton then hides every
 * score element and the back button and shows the reward button in their place. Listeners added
 * through addTakeRewardListener fire when that reward button is clicked.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Colors;

public class BattleHeader extends Group {

	private RewardButton rewardButton;
	private Label yourScore;
	private Label enemyScore;
	private Label vsLabel;
	private Label roundLabel;
	private Image backButton;

	/**
	 * Children are added in this order so the background draws beneath everything, and each later
	 * actor draws over the earlier ones.
	 */
	public BattleHeader(int width, float height) {
		setSize(width, height);

		setupBackground();
		addBackButton();
		addRewardButton();
		addScore();
	}

	private void addRewardButton() {
		// Sized to 35% of the header width and 70% of its height, then centred both ways; it stays
		// hidden until showRewardButton.
		rewardButton = new RewardButton(getWidth() * 0.35f, getHeight() * 0.7f);
		rewardButton.setPosition((getWidth() - rewardButton.getWidth()) / 2, (getHeight() - rewardButton.getHeight()) / 2);
		rewardButton.setVisible(false);
		addActor(rewardButton);
	}

	private void setupBackground() {
		Image background = IdlePac.game.atlases().getNinePatchImage("main", "background2", 10, 10, 10, 10);
		background.setSize(getWidth(), getHeight());
		background.setColor(Colors.HEADER_COLOR);
		addActor(background);
	}

	private void addScore() {
		Table table = new Table();
		// The table is 40% of the header width and centred; each score cell below takes 40% of
		// that width, leaving the rest for the "vs" label between them.
		table.setSize(getWidth() * 0.4f, getHeight());
		table.setPosition((getWidth() - table.getWidth()) / 2, 0);


		// Font size scales with screen width through integer division, e.g. a 1080 wide screen
		// gives 1080 / 13 = 83.
		yourScore = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 13, "0");
		yourScore.setColor(Color.valueOf("65c86e"));
		yourScore.setSize(table.getWidth()*0.4f, getHeight() * 0.5f);


		enemyScore = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 13, "0");
		enemyScore.setColor(Color.valueOf("ff6767"));
		enemyScore.setSize(table.getWidth()*0.4f, getHeight() * 0.5f);

		vsLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 25, "vs");
		vsLabel.setColor(Color.valueOf("cdb9e8"));

		roundLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 30, "Round 1");
		roundLabel.setColor(Color.valueOf("e4e4e4"));

		table.add(yourScore).expandY().width(table.getWidth()*0.4f);
		table.add(vsLabel);
		table.add(enemyScore).expandY().width(table.getWidth()*0.4f);
		table.row();
		// Second row: the round label spans all three columns of the score row and gets 40% of the
		// table height.
		table.add(roundLabel).colspan(3).height(table.getHeight() * 0.4f).align(Align.center);

		addActor(table);
	}

	private void addBackButton() {
		backButton = IdlePac.game.atlases().getImage("main", "back");
		backButton.setSize(getWidth() * 0.15f, getHeight() * 0.6f);
		backButton.setPosition(getWidth() * 0.025f, (getHeight() - backButton.getHeight()) / 2);
		backButton.addListener(new BackClickListener());
		addActor(backButton);
	}

	public void setMyCounter(int score) {
		yourScore.setText(Integer.toString(score));
	}

	public void setEnemyCounter(int enemyCounter) {
		enemyScore.setText(Integer.toString(enemyCounter));
	}

	public void setRound(int round) {
		roundLabel.setText("Round " + round);
	}

	/**
	 * The switch goes one way; nothing here makes the scores or the back button visible again.
	 */
	public void showRewardButton(int victories, double earningPerVictory) {
		rewardButton.setReward(victories, earningPerVictory);
		rewardButton.setVisible(true);

		yourScore.setVisible(false);
		enemyScore.setVisible(false);
		vsLabel.setVisible(false);
		roundLabel.setVisible(false);
		backButton.setVisible(false);
	}

	/**
	 * Each call adds another listener, so calling it twice makes one click notify both.
	 */
	public void addTakeRewardListener(final TakeRewardListener takeRewardListener) {
		rewardButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				takeRewardListener.onGetRewardClicked();
			}
		});
	}

	private class BackClickListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Opens the confirmation on the header's parent, so the header must already be
			// attached to a group when the click arrives.
			getParent().addActor(new ConfirmExitDialog());
		}
	}
}
