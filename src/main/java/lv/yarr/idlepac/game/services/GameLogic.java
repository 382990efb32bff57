package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.PacmanType;
import lv.yarr.idlepac.game.events.SpecialCreatureUpgradeAvailableEvent;

/**
 * Owns a fixed roster of twenty regular pacmans followed by four special ones. Roster order
 * decides which pacman wins in shouldChangeMyPac and which one getNextLockedCharacter finds first.
 */
public class GameLogic implements PacmanService {

	private Pacman me;
	private Array<Pacman> pacmans = new Array<Pacman>();
	private Array<Pacman> regularPacmans = new Array<Pacman>();
	private Array<Pacman> specialPacmans = new Array<Pacman>();

	public GameLogic() {
		initCollection();

		// Runs every 5 seconds, first after 5 seconds, to see whether more special pacmans have
		// become upgradable.
		Timer.schedule(new SpecialAvailabilityChecker(), 5, 5);
	}

	private void initCollection() {
		regularPacmans.add(new Pacman(PacmanType.N1));
		regularPacmans.add(new Pacman(PacmanType.N2));
		regularPacmans.add(new Pacman(PacmanType.N3));
		regularPacmans.add(new Pacman(PacmanType.N4));
		regularPacmans.add(new Pacman(PacmanType.N5));

		regularPacmans.add(new Pacman(PacmanType.N6));
		regularPacmans.add(new Pacman(PacmanType.N7));
		regularPacmans.add(new Pacman(PacmanType.N8));
		regularPacmans.add(new Pacman(PacmanType.N9));
		regularPacmans.add(new Pacman(PacmanType.N10));

		regularPacmans.add(new Pacman(PacmanType.N11));
		regularPacmans.add(new Pacman(PacmanType.N12));
		regularPacmans.add(new Pacman(PacmanType.N13));
		regularPacmans.add(new Pacman(PacmanType.N14));
		regularPacmans.add(new Pacman(PacmanType.N15));

		regularPacmans.add(new Pacman(PacmanType.N16));
		regularPacmans.add(new Pacman(PacmanType.N17));
		regularPacmans.add(new Pacman(PacmanType.N18));
		regularPacmans.add(new Pacman(PacmanType.N19));
		regularPacmans.add(new Pacman(PacmanType.N20));

		specialPacmans.add(new Pacman(PacmanType.PRESTIGE2));
		specialPacmans.add(new Pacman(PacmanType.PRESTIGE3));
		specialPacmans.add(new Pacman(PacmanType.PRESTIGE4));
		specialPacmans.add(new Pacman(PacmanType.DAY7));

		// Regular pacmans come before specials, so index comparisons and the locked-character
		// search meet them first.
		pacmans.addAll(regularPacmans);
		pacmans.addAll(specialPacmans);
	}

	/**
	 * Afterwards exactly one pacman in the roster carries the me flag.
	 */
	public void setMe(Pacman pacman) {
		this.me = pacman;

		for (Pacman current : pacmans) {
			current.setMe(false);
		}

		me.setMe(true);
		// Prices depend on who is me (PRICE_OFF_GHOST), so the others' are worked out again. The
		// new me keeps the price it is being bought at; its own setLevel prices it as me.
		for (Pacman current : pacmans) {
			if (current != me) {
				current.recalculateValues();
			}
		}
	}

	@Override
	public Pacman me() {
		return me;
	}

	@Override
	public Array<Pacman> getPacmans() {
		return pacmans;
	}

	public Array<Pacman> getRegularPacs() {
		return regularPacmans;
	}

	public Array<Pacman> getSpecialPacmans() {
		return specialPacmans;
	}

	@Override
	public int getNumberOfActivePacmans() {
		int activePacmans = 0;
		for (Pacman pacman : pacmans) {
			if (isEnabled(pacman)) {
				activePacmans++;
			}
		}
		return activePacmans;
	}

	/**
	 * True only while the DAY7 pacman has a level above 0, even if it is retired.
	 */
	public boolean isZombieActive() {
		for (Pacman pacman : specialPacmans) {
			if (pacman.getPacmanType().equals(PacmanType.DAY7)) {
				return isWorking(pacman);
			}
		}

		return false;
	}

	@Override
	public boolean isRetired(Pacman pacman) {
		final int biggestIndex = me().getIndex();
		// Retired means more than getNumberOfActivePacmansOnScreen indices behind me. For example,
		// with 5 on screen and me at index 10, index 4 is retired and index 5 is not.
		return biggestIndex - pacman.getIndex() > Constants.getNumberOfActivePacmansOnScreen();
	}

	@Override
	public boolean isMe(Pacman pacman) {
		return pacman == me();
	}

	@Override
	public boolean isEnabled(Pacman pacman) {
		// Owned and not retired. isWorking below ignores retirement.
		return pacman.getLevel() > 0 && !isRetired(pacman);
	}

	@Override
	public boolean isWorking(Pacman pacman) {
		return pacman.getLevel() > 0;
	}

	public boolean shouldChangeMyPac(Pacman newPac, Pacman previousMe) {
		// A custom-unlock newcomer always replaces me. A regular newcomer replaces a custom-unlock
		// me only with a higher current income. Between two regulars, the later one in the roster
		// wins.
		if (newPac.getPacmanType().isCustomUnlock() && previousMe.getPacmanType().isCustomUnlock()) {
			return true;
		} else if (!newPac.getPacmanType().isCustomUnlock() && previousMe.getPacmanType().isCustomUnlock()) {
			return newPac.getCurrentIncome() > previousMe.getCurrentIncome();
		} else if (newPac.getPacmanType().isCustomUnlock() && !previousMe.getPacmanType().isCustomUnlock()) {
			return true;
		} else {
			return pacmans.indexOf(newPac, true) > pacmans.indexOf(previousMe, true);
		}
	}

	public void resetPacmansState() {
		for (Pacman pacman : regularPacmans) {
			pacman.setLevel(0);
			pacman.setSmallSize();
		}

		for (Pacman pacman : specialPacmans) {
			pacman.setSmallSize();
		}

		// After a reset only the first regular pacman is owned, at level 1, and it becomes me,
		// before its level is set so that it is priced as me. Special pacmans keep their levels.
		Pacman pacmanMe = regularPacmans.get(0);
		setMe(pacmanMe);
		pacmanMe.setLevel(1);
	}

	public Pacman getNextLockedCharacter() {
		for (Pacman pacman : pacmans) {
			// Returns the first level-0 pacman in roster order, or null once all are owned.
			if (pacman.getLevel() == 0) {
				return pacman;
			}
		}

		return null;
	}

	public boolean shouldPlaceSuperBooster() {
		// A one-in-ten roll, since both bounds are inclusive. It only counts with more than 3
		// active pacmans.
		return MathUtils.random(0, 9) == 0 && getNumberOfActivePacmans() > 3;
	}

	/**
	 * Responsible for checking availability to upgrade prestige pacmans.
	 * If we have enough money to upgrade any one, than notification about change
	 * needed to be sent.
	 */
	private class SpecialAvailabilityChecker extends Timer.Task {
		private int upgradableAmount;

		@Override
		public void run() {
			int newUpgradableAmount = 0;
			for (Pacman pacman : specialPacmans) {
				// Check whether we have enough money to upgrade them.
				if (pacman.isPacmanUnlocked()) {
					if (pacman.isEnoughToUpgrade()) {
						newUpgradableAmount++;
					}
				}
			}

			// Notify about new available creatures to unlock.
			if (newUpgradableAmount > upgradableAmount) {
				SpecialCreatureUpgradeAvailableEvent.dispatch(IdlePac.game.getEventManager());
			}

			upgradableAmount = newUpgradableAmount;
		}
	}
}
