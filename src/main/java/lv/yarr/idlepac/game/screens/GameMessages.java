/*
 * Shows short full-size text messages over the game with a fade animation. Each message shows a
 * first text, fades it out, swaps in a second text through a one-frame action, then fades back in
 * and out. The fades act on the whole group's alpha, so the label ends invisible while still set
 * to visible.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import lv.yarr.idlepac.game.IdlePac;

public class GameMessages extends Group {

	private Label messageLabel;

	public GameMessages(float width, float height) {
		setSize(width, height);

		setupLabel();
	}

	private void setupLabel() {
		// The font size is a seventh of the screen width. The label stays hidden until a message
		// is shown.
		messageLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 7, "");
		messageLabel.setSize(getWidth(), getHeight());
		messageLabel.setColor(Color.valueOf("e4e4e4"));

		messageLabel.setVisible(false);

		addActor(messageLabel);
	}

	/**
	 * The sequence lasts 2.5 seconds. For example, level 3 shows "Perfect", then "Round 4".
	 */
	public void showVicotryMessage(int level) {
		messageLabel.setText(getCheer(level));
		messageLabel.setVisible(true);
		addAction(Actions.sequence(
				Actions.fadeIn(0f),
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f),
				new SetTextAction("Round " + (level + 1)),
				Actions.fadeIn(0.5f),
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f))
		);
	}

	private class SetTextAction extends Action{

		private final String text;

		public SetTextAction(String s) {
			this.text = s;
		}

		/**
		 * Returning true finishes the action in the same frame, so the text swap happens between
		 * the fade-out and the fade-in.
		 */
		@Override
		public boolean act(float delta) {
			messageLabel.setText(text);
			return true;
		}
	}

	public void showGetReward(int levelsPassed) {
		messageLabel.setText("Good job!");
		messageLabel.setVisible(true);
		addAction(Actions.sequence(
				Actions.fadeIn(0f),
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f),
				new SetTextAction("Get reward"),
				Actions.fadeIn(0.5f),
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f))
		);
	}

	/**
	 * Levels 1 to 7 map to fixed words, and any other value, including 0 or anything above 7,
	 * gives "Godlike".
	 */
	private String getCheer(int level) {
		return level == 1 ? "Nice" :
			   level == 2 ? "Awesome" :
			   level == 3 ? "Perfect" :
			   level == 4 ? "Impressive" :
			   level == 5 ? "Amazing" :
			   level == 6 ? "Brilliant" :
			   level == 7 ? "Wow" : "Godlike";
	}
}
