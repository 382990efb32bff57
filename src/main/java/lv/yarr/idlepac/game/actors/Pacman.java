/*
 * Tracks one creature's level, income and upgrade cost, applies paid or free upgrades, and decides
 * each frame how fast it moves and how its plume looks. The player creature (isMe) follows
 * separate rules throughout: a ramping manual speed, its own income multipliers and
 * prestige-driven growth, while other creatures scale speed by velocityFactor and a boost
 * multiplier. A forever action runs UpdateStateRunnable every 0.5 s to refresh the emitter, top up
 * big-size time and advance bigSizeTimer, whose period callbacks grow and shrink the actor. Level
 * changes must go through setLevel so income and cost are recomputed together.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostService;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.services.PeriodTimer;
import lv.yarr.idlepac.game.services.PowerupExpireTask;

public class Pacman extends PacmanActor implements PeriodTimer.PeriodTimerListener {
	public static final int DEFAULT_VELOCITY_FACTOR = 2;
	private static final int MAX_VELOCITY_FACTOR = 4;
	/**
	 * Cap for the player's ramped speed; reaching it ends the current speed-up.
	 */
	private static final float MY_MAX_VELOCITY = 1.8f * ME_VELOCITY;

	private static final float MY_BASE_VELOCITY = ME_VELOCITY;
	/**
	 * Player speeds above 15% over base count as active for the plume colour and visibility.
	 */
	private static final float MY_VELOCITY_ACTIVE_PLUME_LIMIT = 1.15f * MY_BASE_VELOCITY;
	
	private int level = 0;
	private double currentIncome;
	private double upgradeCost;
	private PowerupExpireTask powerupExpireTask;
	/**
	 * Divided by DEFAULT_VELOCITY_FACTOR in getVelocity, so the default 2 gives a ratio of 1 and 3
	 * gives 1.5.
	 */
	private float velocityFactor = DEFAULT_VELOCITY_FACTOR;
	public int dotsEaten = 0;
	
	/**
	 * Current ramped player speed; stays 0 until the first speed-up and is then kept between
	 * calls.
	 */
	private float myVelocity;
	private float velocityMultiplier = 1f;
	
	private boolean canBeBoosted = true;
	
	/**
	 * Receives time through beBigSize and is advanced only by UpdateStateRunnable, in 0.5 s steps.
	 */
	private PeriodTimer bigSizeTimer;
	
	public Pacman(PacmanType pacmanType, boolean me) {
		super(pacmanType, me);
		emitter.setPacman(this);
		setupUpdateStateRunnable();
		bigSizeTimer = new PeriodTimer(this);
	}

	public Pacman(PacmanType pacmanType) {
		this(pacmanType, false);
	}

	public void setCanBeBoosted(boolean canBeBoosted) {
		this.canBeBoosted = canBeBoosted;
	}

	/**
	 * The 0.5 s delay matches the step passed to bigSizeTimer.update, so the timer follows real
	 * time at this granularity.
	 */
	private void setupUpdateStateRunnable() {
		addAction(
			Actions.forever(Actions.sequence(
					Actions.delay(0.5f),
					Actions.run(new UpdateStateRunnable())
			))
		);
	}
	
	// sets the level and recalculates income and upgrade cost
	public void setLevel(int level) {
		this.level = level;
		recalculateValues();
	}

	// controlled by AI after 7 seconds without commands when prestige is active
	public boolean isAiControlled() {
		// Other creatures are always AI-driven. The integer division means 7.9 s of silence still
		// gives 7, so control passes only after a full 8 s.
		return !isMe() || Prestige.YOUR_CREATURE.isOwned() && (System.currentTimeMillis() - getLastCommandTime()) / 1000 > 7;
	}
	
	/**
	 * Money is taken before setLevel because setLevel replaces upgradeCost with the next level's
	 * price. The player's first upgrade grants temporary big size, later player upgrades grow the
	 * actor, and all other cases play the bounce and snap to the tile grid.
	 */
	public void upgradeLevel() {
		if (isEnoughToUpgrade()) {
			if (isPaidUpgrade()) {
				IdlePac.game.accountService().substractMoney(upgradeCost);
			}
			setLevel(level + 1);
			IdlePac.game.accountService().pacmanUpgrade(pacmanType);
			
			if (isMe() && level == 1) {
				beBigSize(Constants.TEMPORARY_POWERUP);
			} else if (isMe() && isBoostEnabled()) {
				setIncreaseSize();
			} else if (isMe() && Prestige.YOUR_CREATURE.isOwned()) {
				setIncreaseSize();
				adjustPacmanPosition();
			} else {
				playUpgradeAnimation();
				adjustPacmanPosition();
			}
			
			IdlePac.game.sounds().play("powerup");
			
			IdlePac.getGameEvents().sendPacmanUpgraded(getPacmanType().getImageName(), getLevel());
		}
	}
	
	private boolean isPaidUpgrade() {
		// The step from level 0 of a custom-unlock type is free; every other upgrade costs
		// upgradeCost.
		return !pacmanType.isCustomUnlock() || level != 0;
	}

	public boolean isEnoughToUpgrade() {
		// Keeps in step with isPaidUpgrade: an unlocked custom type at level 0 may upgrade without
		// money.
		boolean isUnlockedCustomPacman = pacmanType.isCustomUnlock() && isPacmanUnlocked();
		if (isUnlockedCustomPacman && getLevel() == 0) {
			return true;
		} else {
			return IdlePac.game.accountService().enoughMoney(upgradeCost);
		}
	}

	public int getIndex() {
		return pacmanType.index;
	}
	
	public double getCurrentIncome() {
        return currentIncome;
	}
	
	public double getFutureIncome() {
        return getIncome(level + 1);
	}
	
	public double getUpgradeCost() {
		return upgradeCost;
	}

	public void setIncreaseVelocity() {
		// Clamping 3 into 2..4 always yields 3, so non-player speed becomes 1.5 times VELOCITY.
		velocityFactor = MathUtils.clamp(DEFAULT_VELOCITY_FACTOR + 1, DEFAULT_VELOCITY_FACTOR, MAX_VELOCITY_FACTOR);
	}

	public void setDecreaseVelocity() {
		// Clamping 1 into 2..4 yields 2, which restores the default factor.
		velocityFactor = MathUtils.clamp(DEFAULT_VELOCITY_FACTOR - 1, DEFAULT_VELOCITY_FACTOR, MAX_VELOCITY_FACTOR);
	}

	@Override
	float getVelocity() {
	    float velocity;
	    if (isMe()) {
	    	float factor = 1f;
	    	if (isBoostEnabled() && Prestige.YOUR_CREATURE.isOwned()) {
	    		factor = 1.3f;
	    	}
	    	if (!canBeBoosted) {
	    		factor = 1f;
	    	}
		    if (speedUp && !isAiControlled()) {
			    if (myVelocity <= 0f) {
			    	myVelocity = MY_BASE_VELOCITY;
			    }
			    if (myVelocity >= MY_MAX_VELOCITY) {
			    	// On the call that reaches the cap, speedUp is cleared and control falls
			    	// through to the base value set below.
			    	speedUp = false;
			    } else {
				    myVelocity += myVelocity * 0.06f;
				    return myVelocity * factor;
			    }
		    } else {
			    if (myVelocity >= MY_BASE_VELOCITY) {
				    myVelocity -= myVelocity * 0.015f;
				    return myVelocity * factor;
			    } else if (myVelocity < MY_BASE_VELOCITY) {
				    return MY_BASE_VELOCITY * factor;
			    }
		    }
		    velocity = MY_BASE_VELOCITY;
	    } else {
	    	if (!canBeBoosted) {
	    		velocity = VELOCITY;
	        } else {
        		float max = VELOCITY * 2.5f;
        		float d = velocityFactor / DEFAULT_VELOCITY_FACTOR;
        		velocity = d * VELOCITY * velocityMultiplier;
        		velocity = MathUtils.clamp(velocity, 0, max);
        	}
	    }
	    return velocity;
	}
	
	private double getUpgradeCost(int level) {
		// Geometric price, initialCost * multFactor^level; it is halved for non-player creatures
		// once that prestige is owned.
		double price = pacmanType.getInitialCost() * Math.pow(pacmanType.getCostMultFactor(), level);
		if (Prestige.PRICE_OFF_GHOST.isOwned() && !isMe()) {
			price /= 2;
		}
		return price;
	}
	
	public void recalculateValues() {
		currentIncome = getIncome(level);
		upgradeCost = getUpgradeCost(level);
	}
	
	private double getIncome(int level) {
		// Income grows 7% per level; custom-price types take the larger of this and linear
		// base*level. At level 10, 1.07^10 is about 1.97, so 10*base wins; at level 0 the linear
		// value is 0.
		double income = pacmanType.getBaseIncome() * Math.pow(1.07f, level);
		if (pacmanType.isCustomPrice()) {
			double alternativeIncome = pacmanType.getBaseIncome() * level;
			if (alternativeIncome > income) {
				income = alternativeIncome;
			}
		}
		return income * getIncomeMultiplier();
	}

	/**
	 * A booster multiplier m replaces a result of 1 (giving m) but is added to any larger result,
	 * e.g. prestige 5 with m gives 5 + m, not 5 * m. For other creatures the samurai prestige
	 * overrides the zombie one.
	 */
	public int getIncomeMultiplier() {
		int result = 1;
		if (isMe()) {
			if (Prestige.YOUR_CREATURE.isOwned()) {
				result = 5;
			}
			if (IdlePac.game.boostService() != null) {
				if (IdlePac.game.boostService().isActive(BoostType.self_booster)) {
					// The cast drops any fractional part of the booster multiplier.
					int multiplier = (int) BoostType.self_booster.getSelfRevenueMultiplier();
					result = result == 1 ? result * multiplier : result + multiplier;
				}
			}
		} else {
			if (Prestige.AI_PERFORMANCE_ZOMBIE.isOwned()) {
				result = 2;
			}
			if (Prestige.AI_PERFRORMANCE_4_SAMURAI.isOwned()) {
				result = 4;
			}
			if (IdlePac.game.boostService() != null) {
				if (IdlePac.game.boostService().isActive(BoostType.revenue_booster)) {
					int multiplier = (int) BoostType.revenue_booster.getYourPackmansRevenueMultiplier();
					result = result == 1 ? result * multiplier : result + multiplier;
				}
			}
		}
		return result;
	}


	public int getLevel() {
	    return level;
    }

	public boolean isBoostEnabled() {
		// The boost counts only while its expiry task is still scheduled.
		return powerupExpireTask != null && powerupExpireTask.isScheduled();
	}

	public int getTimeLeftForBoost() {
		return powerupExpireTask != null ? powerupExpireTask.getExpireInSeconds() : 0;
	}

	public void setExpireTask(PowerupExpireTask powerupExpire) {
		// Cancels the previous task so only one expiry stays pending.
		if (powerupExpireTask != null) {
			powerupExpireTask.cancel();
		}
		powerupExpireTask = powerupExpire;
	}

	public void dotEaten() {
		dotsEaten++;
	}

	public boolean isPacmanUnlocked() {
		return !getPacmanType().isCustomUnlock()
			|| getPacmanType().isPrestige2() && Prestige.PRICE_OFF_GHOST.isOwned()
			|| getPacmanType().isPrestige3() && Prestige.AI_PERFORMANCE_ZOMBIE.isOwned()
			|| getPacmanType().isDay7() && IdlePac.game.accountService().isPlayed7Days()
			|| getPacmanType().isPrestige4() && Prestige.AI_PERFRORMANCE_4_SAMURAI.isOwned()
		;
	}

	/**
	 * Refreshes income alone, leaving upgradeCost at its current value.
	 */
	public void recalculateCurrentIncome() {
		currentIncome = getIncome(level);
	}

	public void setVelocityMultiplier(float velocityMultiplier) {
		this.velocityMultiplier = velocityMultiplier;
	}

	public void updateBoosts() {
		// Only other creatures take the speed booster; the player's speed comes from the speedUp
		// ramp.
		if (!isMe()) {
			if (IdlePac.game.boostService().isActive(BoostType.speed_booster)) {
				setVelocityMultiplier(BoostType.speed_booster.getYourPackmansSpeedMultiplier());
			} else {
				setVelocityMultiplier(1f);
			}
		}
	}

	@Override
	public void onPeriodStart() {
		setIncreaseSize();
	}

	@Override
	public void onPeriodEnd() {
		// Stays big while the self booster or the prestige still applies.
		if (!shouldBeBig()) {
			setDecreaseSize();
		}
	}

	private boolean shouldBeBig() {
		boolean big = true;
		if (isMe()) {
			big = isBoosterActive(BoostType.self_booster) || Prestige.YOUR_CREATURE.isOwned();
		} else {
			big = false;
		}
		return big;
	}

	public void beBigSize(float time) {
		bigSizeTimer.addTime(time);
	}

	public boolean isBig() {
		// The 5% margin means a size animation already underway also counts as big.
		return getWidth() > Constants.TILE_SIZE * 1.05f;
	}

	@Override
	protected void updateEmitterState() {
		emitter.setColor(getPlumeColor());
		emitter.setVisible(isPlumeVisible());
	}

	private Color getPlumeColor() {
		if (isMe()) {
			// The player plume takes the type colour only while speed is active, otherwise it is
			// white; other creatures show red during a super power-up.
			return isActivePlumeSpeed() ? pacmanType.getPlumeColor() : Color.WHITE;
		} else if (pacmanType.isCustomUnlock()) {
			return pacmanType.getPlumeColor();
		} else {
			if (isBoostEnabled() && powerupExpireTask.isSuperPowerUp()) {
				return Color.RED;
			} else {
				return pacmanType.getPlumeColor();
			}
		}
	}

	private boolean isActivePlumeSpeed() {
		return !isBig() && (myVelocity > MY_VELOCITY_ACTIVE_PLUME_LIMIT || speedUp);
	}

	private boolean isPlumeVisible() {
		// Nothing shows below level 1. A big actor shows a plume only through the player's
		// active-speed case.
		boolean visible = false;
		if (getLevel() > 0) {
			if (isMe() && isActivePlumeSpeed()) {
				visible = true;
			} else if (!isBig()) {
				if (isMe()) {
					if (!isBoosterActive(BoostType.self_booster) && isBoostEnabled() && hasAtLeastOnePrestige()) {
						visible = true;
					}
				} else {
					if (isBoostEnabled()) {
						visible = true;
					} else if (isBoosterActive(BoostType.speed_booster)) {
						visible = true;
					}
				}
			}
		}
		return visible;
	}

	private boolean isBoosterActive(BoostType boostType) {
		BoostService boostService = IdlePac.game.boostService();
		// A missing boost service counts as no booster active.
		return boostService == null ? false : boostService.isActive(boostType);
	}

	private boolean hasAtLeastOnePrestige() {
		Prestige[] prestiges = Prestige.values();
		for (int i = 0; i < prestiges.length; i++) {
			if (prestiges[i].isOwned()) {
				return true;
			}
		}
		return false;
	}

	class UpdateStateRunnable implements  Runnable {
		@Override
		public void run() {
			Emitter emitter = getEmitter();
			emitter.setVisible(isPlumeVisible());
			emitter.setColor(getPlumeColor());

			if (isMe() && isBoosterActive(BoostType.self_booster) && !isBig()) {
				// While the self booster runs and the actor is still small, its remaining time
				// plus 1 s is added to the big-size timer.
				float additionalBigTime = IdlePac.game.boostService().getTime(BoostType.self_booster) + 1;
				beBigSize(additionalBigTime);
			}

			bigSizeTimer.update(0.5f);
		}
	}
}
