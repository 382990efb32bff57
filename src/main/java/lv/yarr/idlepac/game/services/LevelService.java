/*
 * Tracks how much money is needed for the next money level and saves that target in preferences as
 * a string. The constructor loads the saved target, or computes it when it is missing or cannot be
 * parsed. getLevelProgress raises the account's money level when earnings reach the target,
 * computes and saves a new target, and returns earnings divided by the target. The target is 500
 * times 1.2 to the power of the level, capped at five minutes of full earnings when that amount is
 * positive.
 */
package lv.yarr.idlepac.game.services;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.PreferencesHelper;
import lv.yarr.idlepac.game.screens.elements.menu.EarningsUtil;

/**
 * Tracks the amount of money needed to reach the next level
 * and keeps it in preferences.
 */
public class LevelService {
	private static final String KEY_NEXT_PROGRESS = "next_progress";

	private final PreferencesHelper prefs = new PreferencesHelper("level_service");
	private double nextProgress; // The amount of money needed to reach next level
	
	public LevelService() {
		nextProgress = loadNextProgress();
	}
	
	private double loadNextProgress() {
		String savedProgressStr = prefs.getString(KEY_NEXT_PROGRESS, null);

		double progress;
		// Nothing saved yet, so the target comes from the current money level and is saved.
		if (savedProgressStr == null) {
			progress = calculateNextProgress();
		} else {
			try {
				progress = Double.parseDouble(savedProgressStr);
			} catch (Exception e) {
				progress = calculateNextProgress();
			}
		}
		return progress;
	}
	
	private void saveNextProgress(double value) {
		prefs.putString(KEY_NEXT_PROGRESS, String.valueOf(value));
	}
	
	public float getLevelProgress() {
		// This raises at most one level per call, and the ratio returned is then measured against
		// the new target.
		if (IdlePac.game.accountService().getMoneyLevelEarned() >= nextProgress) {
			IdlePac.game.accountService().increaseMoneyLevel();

			nextProgress = calculateNextProgress();
		}

		return (float) (IdlePac.game.accountService().getMoneyLevelEarned() / nextProgress);
	}
	
	public double getNextProgress() {
		return nextProgress;
	}

	private double calculateNextProgress() {
		double levelProgress = getProgressForLevel(IdlePac.game.accountService().getMoneyLevel());
		double earningsLimit = EarningsUtil.getFullMinuteEarnings(5);

		// The cap applies only when five-minute earnings are positive. Level 3 gives 864, so
		// earnings of 600 set the target to 600.
		if (earningsLimit > 0)
			levelProgress = Math.min(levelProgress, earningsLimit);
		
		saveNextProgress(levelProgress);
		
		return levelProgress;
	}

	/**
	 * Method to get money progress while reaching next level.
	 */
	private double getProgressForLevel(int level) {
		// Level 0 gives 500 and level 10 gives about 3096.
		return 500 * Math.pow(1.2f, level);
	}
	
	public void reset() {
		// Recomputes and saves the target from the current money level, dropping the stored one.
		this.nextProgress = calculateNextProgress();
	}
}
