/*
 * Sets up the playfield. A grid of Dot actors, one per DotsLogic cell, sits in a panel centred in
 * the field, and each dot is registered back into DotsLogic. An effect panel inside the dot panel
 * holds the pacmans' emitters, behind the dots and the pacmans. The pacmans are placed at tile
 * coordinates, and the GameType decides whether they can be boosted.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.services.DotsLogic;

public class GameField extends Group {

	private Group dotsPanel;
	private Group effectPanel;

	private final DotsLogic dotsLogic;
	private GameType gameType;

	public GameField(DotsLogic dotsLogic, int width, float height, GameType gameType) {
		setSize(width, height);

		this.dotsLogic = dotsLogic;
		this.gameType = gameType;

		initDotsPanel();

		initDots();
	}

	private void initDotsPanel() {
		dotsPanel = new Group();
		dotsPanel.setSize(dotsLogic.getCols() * Constants.TILE_SIZE, dotsLogic.getRows() * Constants.TILE_SIZE);
		// The grid is centred in the field. For example, 10 columns of 32-pixel tiles give a
		// 320-wide panel, and in a 400-wide field it starts at x=40.
		dotsPanel.setPosition(
				(getWidth() - dotsPanel.getWidth()) / 2,
				(getHeight() - dotsPanel.getHeight()) / 2);
		addActor(dotsPanel);

		effectPanel = new Group();
		effectPanel.setSize(dotsPanel.getWidth(), dotsPanel.getHeight());
		dotsPanel.addActor(effectPanel);
		// Moving the effect panel to the back of dotsPanel makes the emitters draw underneath the
		// dots and the pacmans.
		effectPanel.toBack();
	}

	private void initDots() {
		for (int x=0; x < dotsLogic.getCols(); x++) {
			for (int y=0; y < dotsLogic.getRows(); y++) {
				Dot dot = new Dot();
				dot.setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);

				dot.setPosition(x * Constants.TILE_SIZE, y * Constants.TILE_SIZE);

				dotsPanel.addActor(dot);
				dotsLogic.setDot(x, y, dot);
			}
		}

		// Called once, after every cell holds its dot.
		dotsLogic.invalidateNearestDotsMatrix();
	}

	/**
	 * The player's pacman starts at tile (7,7). No emitter is added for it, unlike placePacman.
	 */
	public void placeMe(Pacman me){
		me.setPosition(7 * Constants.TILE_SIZE, 7 * Constants.TILE_SIZE);
		me.setCanBeBoosted(gameType.canBeBoosted);
		me.setManualCommandSent();

		dotsPanel.addActor(me);
	}

	public void placePacman(Pacman pacman) {
		// MathUtils.random(int,int) includes both ends, so with 20 columns x falls in 6..17.
		int x = MathUtils.random(6, dotsLogic.getCols() - 3);
		int y = MathUtils.random(7, dotsLogic.getRows() - 2);
		placePacman(pacman, x, y);
	}

	public void placePacman(Pacman pacman, int x, int y) {
		effectPanel.addActor(pacman.getEmitter());

		dotsPanel.addActor(pacman);

		pacman.setPosition(x * Constants.TILE_SIZE, y * Constants.TILE_SIZE);
		pacman.setCanBeBoosted(gameType.canBeBoosted);
		// The boosts are updated after setCanBeBoosted, so they use the game type's setting.
		pacman.updateBoosts();
	}

	public void removePacman(Pacman pacman) {
		effectPanel.removeActor(pacman.getEmitter());
		dotsPanel.removeActor(pacman);
	}

	/**
	 * Both constants pass true.
	 */
	public enum GameType {
		campaign(true),
		challenge(true);

		private boolean canBeBoosted;

		GameType(boolean canBeBoosted) {
			this.canBeBoosted = canBeBoosted;
		}
	}

}
