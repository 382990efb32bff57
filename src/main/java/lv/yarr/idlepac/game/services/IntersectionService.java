/*
 * Finds which dots each enabled pacman overlaps and applies what eating them means.
 * checkForCollisions asks DotsLogic for the dots near each pacman's grid cell. A dot counts as
 * eaten only when the rectangles overlap by at least INTERSECTION_AREA. Eating runs the dot type's
 * effect (income, speed or size powerups, freezing, chests), marks the dot eaten, tells the pacman
 * and the GameListener, then checks whether every dot is gone. Powerups build a PowerupExpireTask
 * that later undoes the effect and is handed to the pacman. The scratch rectangles, the per-pacman
 * counter and the sound timestamp are fields reused on every call.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.ChestFoundEvent;
import lv.yarr.idlepac.game.helper.VibrationHelper;

public class IntersectionService {
	/**
	 * Minimum overlap is a tenth of one tile's area, so with a 32-unit tile an overlap needs at
	 * least 102.4 square units.
	 */
	public static final float INTERSECTION_AREA = Constants.TILE_SIZE * Constants.TILE_SIZE * 0.1f;

	private final PacmanService pacmanService;
	private final DotsLogic dotsLogic;
	/**
	 * Reset for each pacman; it caps how many dots a single pacman eats in one check.
	 */
	private int eatenDotCount = 0;
	/**
	 * Time of the last eat sound in milliseconds, used to space the sounds 200 ms apart.
	 */
	private long lastPlayTime = 0;

	/**
	 * Reused by intersects so that no rectangles are allocated per test.
	 */
	private Rectangle tmp1 = new Rectangle();
	private Rectangle tmp2 = new Rectangle();
	private Rectangle intersectRect = new Rectangle();
	private GameListener gameListener;
	
	public IntersectionService(GameListener gameListener, PacmanService service, DotsLogic dotsLogic) {
		this.gameListener = gameListener;
		this.pacmanService = service;
		this.dotsLogic = dotsLogic;
	}

	public void checkForCollisions() {
		for (int i = 0; i < pacmanService.getPacmans().size; i++) {
			Pacman pacman = pacmanService.getPacmans().get(i);
			if (pacmanService.isEnabled(pacman)) {
				checkIntersection(pacman);
			}
		}
	}

	private void checkIntersection(Pacman pacman) {
		final int pacmanRow = getRow(pacman);
		final int pacmanColumn = getColumn(pacman);
		// Resetting here means the cap of four applies to each pacman separately.
		eatenDotCount = 0;
		
		Dot[] nearDots = dotsLogic.getNearestDots(pacmanRow, pacmanColumn);
		
		for (int i = 0; i < nearDots.length; i++) {
			Dot dot = nearDots[i];
			// Eaten dots are skipped so that one dot is never paid out twice.
			if (!dot.isEaten() && intersects(pacman, dot)) {
				processIntersection(pacman, dot);

				eatenDotCount++;
				// At most four dots per pacman per call; further overlapping dots stay for the
				// next call.
				if (eatenDotCount >= 4) break;
			}
		}
	}

	private void processIntersection(Pacman pacman, Dot dot) {
		// A type with no case here still runs the common steps after the switch.
		switch (dot.getType()) {
			case DOT:
				regularDotEaten(pacman, dot);
				break;
			case FROZEN_DOT:
				// A frozen dot pays out exactly like a regular dot.
				regularDotEaten(pacman, dot);
				break;
			case SPEED_POWERUP:
				// Speeds up only the eater. If the eater is me, applyMyPowerup sets its own
				// duration and this ttl is not used.
				powerupEaten(pacman, false, Constants.OTHER_PACMAN_POWERUP_WORKING_TIME);
				IdlePac.game.sounds().play("speed");
				break;
			case FREEZE_POWERUP:
				frozenPowerupEaten();
				IdlePac.game.sounds().play("speed");
				break;
			case SUPER_POWERUP:
				// A super powerup boosts every enabled pacman, not only the one that ate it.
				Array<Pacman> pacmans = pacmanService.getPacmans();
				for (int i = 0; i < pacmans.size; i++) {
					Pacman pac = pacmans.get(i);
					if (pacmanService.isEnabled(pac)) {
						powerupEaten(pac, true, Constants.SUPER_POWERUP_WORKING_TIME);
					}
				}

				IdlePac.game.sounds().play("speed");
				break;
			case CHEST:
				// A chest counts only for the player's own pacman; any other pacman just removes
				// it.
				if (pacman.isMe()) {
					ChestFoundEvent.dispatch(IdlePac.game.getEventManager());
					IdlePac.game.sounds().play("speed");
				}
				break;
		}

		// Common to every type. The dot is marked eaten before checkAllCleared, so isAllEaten
		// already sees this one as gone.
		dot.setEaten(true);
		pacman.dotEaten();
		gameListener.onDotEaten(pacman);
		checkAllCleared(pacman);
	}

	private void frozenPowerupEaten() {
		gameListener.freezeBoosterCollected();

		// Every dot still uneaten on the whole board becomes frozen, not just the nearby ones.
		for (int i = 0; i < dotsLogic.dots.size; i++) {
			Dot d = dotsLogic.dots.get(i);
			if (!d.isEaten()) {
				d.setFrozenDot();
			}
		}
	}

	private void powerupEaten(final Pacman pacman, boolean superPowerUp, int ttl) {
		PowerupExpireTask powerupExpire;
		if (pacman.isMe()) {
			powerupExpire = applyMyPowerup(pacman, superPowerUp);

		} else {
			pacman.setIncreaseVelocity();
			powerupExpire = new PowerupExpireTask(ttl, superPowerUp) {
				@Override
				protected void doJob() {
					pacman.setDecreaseVelocity();
				}
			}.schedule();
		}

		// Whichever branch ran, the new expiry task is handed to the pacman.
		pacman.setExpireTask(powerupExpire);
	}

	PowerupExpireTask applyMyPowerup(final Pacman pacman, boolean isSuperPowerUp) {
		pacman.setIncreaseSize();

		// With boost enabled, the remaining boost time is added. For example, a working time of 10
		// with 5 boost left gives 15.
		int time = Constants.POWERUP_WORKING_TIME;
		if (pacman.isBoostEnabled()) {
			VibrationHelper.vibrate(500);
			time += pacman.getTimeLeftForBoost();
		}

		gameListener.onMyPacGotPowerup(isSuperPowerUp, pacman);
		return new PowerupExpireTask(time, isSuperPowerUp) {
			@Override
			public void doJob() {
				// The end-of-period step is skipped while the YOUR_CREATURE prestige is owned.
				if (!Prestige.YOUR_CREATURE.isOwned()) {
					pacman.onPeriodEnd();
				}
			}
		}.schedule();
	}

	private void regularDotEaten(Pacman pacman, Dot dot) {
		// Each regular or frozen dot credits the eater's current income to the account.
		IdlePac.game.accountService().earned(pacman.getCurrentIncome());

		if (shouldPlayEatSound())
			IdlePac.game.sounds().playEat(getSoundVolume());
	}

	private float getSoundVolume() {
		final float soundVolume;
		// Louder with fewer active pacmans: 1 gives 0.2, 4 gives 0.08, and 5 or more, or 0, gives
		// 0.07.
		switch (pacmanService.getNumberOfActivePacmans()) {
			case 1:
				soundVolume = 0.2f;
				break;
			case 2:
				soundVolume = 0.15f;
				break;
			case 3:
				soundVolume = 0.09f;
				break;
			case 4:
				soundVolume = 0.08f;
				break;
			default:
				soundVolume = 0.07f;
				break;
		}
		return soundVolume;
	}

	private boolean intersects(Actor a, Actor b) {
		tmp1.set(a.getX(), a.getY(), a.getWidth(), a.getHeight());
		tmp2.set(b.getX(), b.getY(), b.getWidth(), b.getHeight());
		// Touching edges or a thin overlap below INTERSECTION_AREA do not count as eating.
		return Intersector.intersectRectangles(tmp1, tmp2, intersectRect) && intersectRect.area() >= INTERSECTION_AREA;
	}

	private void checkAllCleared(Pacman pacman) {
		if (dotsLogic.isAllEaten()) {
			gameListener.onLevelCleared(pacman);
		}
	}

	public boolean shouldPlayEatSound() {
		// Calls at 0, 150 and 210 ms play at 0 and 210. Because lastPlayTime starts at 0, the
		// first call always plays.
		if (System.currentTimeMillis() - lastPlayTime >= 200L) {
			lastPlayTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	/** Clamp row coordinate by maxRowCount <br/> given coordinate will be in range <code>[0, maxRowCount - 1]</code> */
	public static final int clampRow (int row, int maxRowCount) {
		return MathUtils.clamp(row, 0, maxRowCount - 1);
	}

	/** Clamp column coordinate by maxColumnCount <br/> given coordinate will be in range <code>[0, maxColumnCount - 1]</code> */
	public static final int clampColumn (int column, int maxColumnCount) {
		return MathUtils.clamp(column, 0, maxColumnCount - 1);
	}
	
	/** Get row coordinate for given pacman */
	public static final int getRow(Actor pacman) { return (int) (pacman.getY() / Constants.TILE_SIZE); }
	
	/** Get column coordinate for given pacman */
	public static final int getColumn(Actor pacman) { return (int) (pacman.getX() / Constants.TILE_SIZE);	}
}
