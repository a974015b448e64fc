package djc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.Robot;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;
import robocode._AdvancedRadiansRobot;

public class StrategyBot extends AdvancedRobot
{
	public static final int RESET_AFTER_CONSECTUTIVE_LOSSES = 4;
	
	/**
	 * LOW_ENERGY_THRESHHOLD is the energy level where you think opponents
	 * aren't that likely to fire their guns - you can out-spray them.
	 */
	public double LOW_ENERGY_THRESHHOLD = 25;
	/**
	 * MAX_LOW_ENERGY_GUN_POWER is the maximum gunpower to fire at
	 * LOW_ENERGY_TRESHHOLD levels and below.
	 */
	public double MAX_LOW_ENERGY_GUN_POWER = 0.3;
	/**
	 * If you are below the critical energy, don't waste energy firing at all.
	 */
	public double CRITICAL_ENERGY_THRESHHOLD = 10;
	public double MAX_CRITICAL_ENERGY_GUN_POWER = 0.1;
	
	public double USE_SQUARE = 101;

	public static Gun currentGun = null;
	public static GunManager gunManager = null;
	public static TacticalStrategy currentStrategy = null;
	public static TacticalStrategyManager strategyManager = null;
	public Random random = new Random();
	public static Hashtable targetList = new Hashtable();
	/**
	 * currentTarget is the robot to focus on, and is the robot
	 * used to position ourselves in respect to.
	 */
	public Target currentTarget = null;
	public int skippedTurns = 0;
	public int skippedTurnsResetForOtherDeath = 0;
	public Coordinate myPos = new Coordinate();
	
	// Bullets fired from other guys that are aimed at me.
	public Hashtable inboundBulletList = new Hashtable();
	public Target myselfAsTarget;
	// Bullets I've fired that may hit other guys, and may hit me.
	public static LinkedList activeBulletsFired = new LinkedList();
	
	public static int enemyFiredEvents = 0;
	public static int timesHitByEnemy = 0;
	
	public static boolean bOneVOne = false;
	public static double survivalBonus = 60.0;
	
	/**
	 * Robocode keeps static fields between rounds, so the managers and targetList are built once
	 * and only reset here.
	 */
	public void reset()
	{
		// Must be set before anything clamps to the field, such as goTo.
		Coordinate.FIELD_WIDTH = getBattleFieldWidth();
		Coordinate.FIELD_HEIGHT = getBattleFieldHeight();
	
		// Track myself as a Target using the same Target stuff.
		if (myselfAsTarget == null)
			myselfAsTarget = new Target("myself", this);
	
		if (strategyManager == null)
			strategyManager = new TacticalStrategyManager(this);
		// The engine makes a new robot object every round; the managers hand it on.
		strategyManager.self = this;
		strategyManager.reset();
		
		
		
		if (gunManager == null)
			gunManager = new GunManager(this);
		gunManager.self = this;
		gunManager.reset();

		// Lets the gun and radar turn independently of the body.
		setAdjustRadarForGunTurn(true);
		setAdjustGunForRobotTurn(true);
		
		// reset every known target
		for (Enumeration en = targetList.elements(); en.hasMoreElements(); )
		{
			Target o = (Target)en.nextElement();
			o.reset();
		}
		inboundBulletList.clear();
		activeBulletsFired.clear();
		
	}
		
	/**
	 * When turnTo picks reverse, setAhead gets a negative distance and the robot drives backwards.
	 */
	public void goTo(Coordinate c)
	{
		c = Coordinate.limitToBattleField(c);
		double heading = myPos.headingTo(c);
		double turndir = turnTo(heading);
		double distance = myPos.distanceFrom(c);
		setAhead(distance * turndir);
	}
	
	/**
	 * turnTo turns the robot to the target bearing.
	 * @param rad - the desired heading in radians.
	 * @return int - -1 if turning backwards, 1 if turning forwards.
	 */
	int turnTo(double rad)
	{
		int turndir = 1;
		// Choosing reverse when the turn is more than a quarter circle keeps the body turn within
		// pi/2. A difference of 3pi/4 becomes a turn of -pi/4 while driving backwards.
		double turnradians = MathHelper.normalizeBearing(getHeadingRadians() - rad);
		if (turnradians > Math.PI / 2)
		{
			turndir = -1;
			turnradians -= Math.PI;
		}
		else if (turnradians < -Math.PI / 2)
		{
			turndir = -1;
			turnradians += Math.PI;
		}
		setTurnLeftRadians(turnradians);
		return turndir;
	}
	
	public void run()
	{
		reset();
		
		// This is the only place the flag is set and it is never cleared. Being static, it carries
		// into later rounds.
		if (getOthers() == 1)
		{
			StrategyBot.bOneVOne = true;
		}
		
		// A blocking half sweep of the radar before the turn loop starts.
		turnRadarRightRadians(Math.PI);
		// keep running the turn loop even after an exception
		while (true)
		{
			// An exception ends only the current turn, and the outer loop starts the turn sequence
			// again.
			try
			{
				while (true)
				{
					// Strategy and gun only queue actions. execute then sends them all in one
					// tick, so this order decides what each step sees.
					currentStrategy.startTurn();
					currentStrategy.setMovement();
					currentStrategy.setScan();
					currentGun.setGunRotation();
					currentStrategy.endTurn();
					execute();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace(out);
			}
		}
	}

	public void fire(double firePower, String strategyUsed)
	{
		fireBullet(firePower, strategyUsed);
	}
	
	public Bullet fireBullet(double firePower, String strategyUsed)
	{
		Bullet bullet = null;
		
		// Refuses a shot the robot cannot pay for and returns null.
		if (getEnergy() < firePower)
			return null;
		
		bullet = super.fireBullet(firePower);
		
		AdvancedBullet ab = new AdvancedBullet(bullet, "NONE", strategyUsed);
		activeBulletsFired.add(ab);

		if (currentTarget != null)
		{
			ab.targetName = currentTarget.name;
			ab.fireRespPos = currentTarget.currentFirePos;
			// this can be bad if current target keeps changing!
			ab.expectedImpactTime = (int)(myPos.distanceFrom(currentTarget.cAimHere) / MathHelper.getShotVelocity(firePower));
		}
				
		// below 0.1 energy, switch to the disabled strategy.
		if (getEnergy() < 0.1)
		{
			strategyManager.setStrategy("DISABLED");
		}		
		
		return bullet;
	}

	

	
	public void onHitByBullet(HitByBulletEvent event)
	{
		timesHitByEnemy++;
		currentStrategy.onHitByBullet(event);
		strategyManager.decideStrategyChange();
	}
	
	public void onScannedRobot(ScannedRobotEvent event)
	{
		currentStrategy.onScannedRobot(event);
		currentGun.onScannedRobot(event);
	}
	
	public void onDeath(DeathEvent event)
	{
		// In one-on-one battles, reset the stats after a long run of rounds without a win.
		if (getRoundNum() - strategyManager.iLastTimeWon > RESET_AFTER_CONSECTUTIVE_LOSSES && bOneVOne)
		{
			// has been so long, clear stats and follow input too.
			strategyManager.resetStats();
		}

		currentStrategy.onDeath(event);
		
		printStats();
	}

	public void onHitWall(HitWallEvent event)
	{
		currentStrategy.onHitWall(event);
		strategyManager.decideStrategyChange();
	}
	
	public void onHitRobot(HitRobotEvent event)
	{
		currentStrategy.onHitRobot(event);
		strategyManager.decideStrategyChange();
	}

	public void onRobotDeath(RobotDeathEvent event)
	{
		currentStrategy.onRobotDeath(event);
		strategyManager.decideStrategyChange();		
		// Counts skipped turns since the last enemy death.
		skippedTurnsResetForOtherDeath = 0;
	}
	
	public void onBulletHit(BulletHitEvent event)
	{
		currentStrategy.onBulletHit(event);
	}
	
	public void onSkippedTurn(SkippedTurnEvent event)
	{
		skippedTurns++;
		skippedTurnsResetForOtherDeath++;
	}
	
	public void onWin(WinEvent event)
	{
		// Tell the StrategyManager what strategy won.
		strategyManager.iLastTimeWon = getRoundNum();
		// Stored on the static strategy manager, so it is kept into later rounds.
		strategyManager.sLastWinningStrategy = currentStrategy.name;
		
		printStats();
	}
	
	public void printStats()
	{
		/*
		 * Stats:
		 * per target and in total: fired, hit, hit rate, damageInflicted and damageSustained
		 * 1 v 1 only:
		 *    enemyFiredEvents - number of times enemy fired
		 *    timesHitByEnemy - number of times enemy hit
		 */
		
		double damageInflicted = 0.0, damageSustained = 0.0;
		int firedAt = 0, hits = 0;
		
		for (Enumeration en = targetList.elements(); en.hasMoreElements(); /**/)
		{
			Target oe = (Target)en.nextElement();
			firedAt += (int)oe.firedAt;
			hits += (int)oe.timesHit;
			damageInflicted += oe.damageInflicted;
			damageSustained += oe.damageSustained;
			// Math.max(1.0, ...) gives a rate of 0 instead of dividing by zero when nothing was
			// fired.
			out.println("For " + oe.name + " fired " + (int)oe.firedAt + " hit " + (int)oe.timesHit + " hit rate " + (int)(100.0 * oe.timesHit / Math.max(1.0, oe.firedAt)) + " damageInflicted " + oe.damageInflicted + " damageSustained " + oe.damageSustained);
		}
		out.println("Totals: fired " + firedAt + " hit " + hits + " hit rate " + (int)(100 * hits / Math.max(1.0,  firedAt)) + " damageInflicted " + damageInflicted + " damageSustained " + damageSustained);
		
		if (bOneVOne)
		{
			out.println("enemyFires Detected " + enemyFiredEvents + " timesHit " + timesHitByEnemy + " approx enemy hit rate " + (int)(100.0 * timesHitByEnemy / Math.max(1.0, enemyFiredEvents)));
		}
		
		out.println("Skipped: " + skippedTurns + " times.");
	}
}
