/*
 * Schedules local push notifications through NotificationHandler, each only when pushes were asked
 * for and permission is held. The possible messages are: a new character becoming affordable, a
 * daily earnings reminder, the seventh-day zombie unlock, and the next challenge. The two
 * earnings-based messages use the total earning rate from Earnings.calculateRates over GameLogic's
 * pacmans. Delays are given in seconds, as the log lines show.
 */
package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.NotificationHandler;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.ChallengeHelper;
import lv.yarr.idlepac.game.helper.Currency;

public class LocalNotificationService {
	private final NotificationHandler notificationHandler;
	private final GameLogic gameLogic;

	public LocalNotificationService(NotificationHandler notificationHandler, GameLogic gameLogic) {
		this.notificationHandler = notificationHandler;
		this.gameLogic = gameLogic;
	}

	public void setLocalNotification(boolean pushNotificationAsked, double money) {
		// Both the request and the platform permission are needed; otherwise only a log line is
		// written.
		if (pushNotificationAsked && notificationHandler.hasPushPermissions()) {
			// To whom we still can earn...
			Pacman pacman = gameLogic.getNextLockedCharacter();

			// Null when they are all opened.
			if (pacman != null) {

				// What an amount of money does this guy cost?
				final double price = pacman.getUpgradeCost();

				// Do we have enough?
				final double difference = price - money;
				// Nothing is scheduled when money already covers the price.
				if (difference > 0) {
					final double rate = Earnings.calculateRates(gameLogic).getTotalEarningRate();
					// Price 1000, money 400 and rate 3 per second give 600 / 3 = 200 seconds,
					// doubled below to 400. A rate of 0 makes the cast give Integer.MAX_VALUE.
					int timeTo = (int) (difference / rate);

					// The compound assignment multiplies by the float and casts back to int,
					// doubling the estimate.
					timeTo *= 2f;

					final String pacName = pacman.getPacmanType().getDisplayName();
					Gdx.app.log("PUSH", "setLocalNotification in " + timeTo + " seconds. For " + pacName + " which costs " + price + ". With working rate " + rate);
					notificationHandler.showNotification(timeTo, getNotificationMessage(pacName), NotificationHandler.Type.BUY_NEW_CHAR);
				} else {
					Gdx.app.log("PUSH", "No that level");
				}
			}
		} else {
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}

	private String getNotificationMessage(String charName) {
		return "You have enough funds to get a new character " + charName;
	}


	public void setRegularLocalNotification(boolean pushNotificationAsked) {
		if (pushNotificationAsked && notificationHandler.hasPushPermissions()) {
			// 86400 seconds is one day, so the message quotes one day of earnings at the current
			// rate.
			final long timeToSend = 86400;

			double earningRate = Earnings.calculateRates(gameLogic).getTotalEarningRate();
			double totalIncome = earningRate * timeToSend;

			final String message = "You have earned " + Currency.formatMoney(totalIncome) + " so far. It's time to spend.";

			Gdx.app.log("PUSH", "setRegularNotification in " + timeToSend + " seconds. " + message);
			notificationHandler.showNotification(timeToSend, message, NotificationHandler.Type.DAILY);
		} else {
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}

	public void setDay7Notification(boolean pushNotificationsAsked) {
		// Skipped once the DAY7 pacman is already working.
		if (pushNotificationsAsked && notificationHandler.hasPushPermissions() && !gameLogic.isZombieActive()) {
			final String message = "You have unlocked a new character - Zombie";
			final long timeToEvent = IdlePac.game.accountService().getTimeTo7Days();
			Gdx.app.log("PUSH", "setRegularNotification in " + timeToEvent + " seconds. " + message);
			notificationHandler.showNotification(timeToEvent, message, NotificationHandler.Type.ZOMBIE);
		} else {
			// Logged for any failed condition, including the zombie already being active.
			Gdx.app.log("PUSH", "No PUSH permission");
		}
	}

	public void setChallengeNotification(boolean pushNotificationsAsked) {
		if (pushNotificationsAsked && notificationHandler.hasPushPermissions() && ChallengeHelper.challengeUnlocked()) {
			// Scheduled only while no challenge is available yet, with no log in either case.
			if (!ChallengeHelper.challengeAvailable()) {
				long timeToNextBattle = ChallengeService.getTimeToNextBattle();
				notificationHandler.showNotification(timeToNextBattle, "Challenge is available", NotificationHandler.Type.CHALLENGE);
			}
		}
	}
}
