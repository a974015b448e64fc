/*
 * Base class for movement tactics. It holds the bot and its manager and supplies empty hooks for
 * each turn phase and event, which subclasses override. Each turn, StrategyBot calls startTurn,
 * setMovement, setScan, the gun's rotation and then endTurn. Only enemyFired must be implemented.
 */
package djc;

import java.util.Enumeration;

import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

public abstract class TacticalStrategy
{
	public static final double POSITION_STALENESS = 15;

	protected StrategyBot self = null;
	protected TacticalStrategyManager strategyManager = null;
	// myTurnVelocity is the velocity to turn at.
	protected double myTurnVelocity = 8.0;
	protected double myMaxVelocity = 8.0;
	public double lastShotPassesAt = -1;
	public String name = "None";
	public double accruedDamageThisUse = 0;
	
	public TacticalStrategy (StrategyBot s, TacticalStrategyManager sm)
	{
		self = s;
		strategyManager = sm;
	}
	
	public void reset()
	{
		
	}
	
	public void startTurn() { };
	public void setMovement() { };
	public void setScan() { };
	public void endTurn() { };

	public void onScannedRobot(ScannedRobotEvent event) { };
	public void onHitByBullet(HitByBulletEvent event) { };
	public void onDeath(DeathEvent event) { };
	public void onHitWall(HitWallEvent event) { };
	public void onHitRobot(HitRobotEvent event) { };
	public void onBulletHit(BulletHitEvent event) { };
	public void onRobotDeath(RobotDeathEvent event) { };
	public abstract void enemyFired(Target source, double firePower);
	
	/**
	 * Returns the live target whose position was updated longest ago, read from the shared static
	 * target list. It returns null when no target is alive. On equal times the strict comparison
	 * keeps whichever came first in the Hashtable's enumeration order, which has no defined order.
	 */
	public final Target findOldestTarget()
	{
		Enumeration en = StrategyBot.targetList.elements();
		Target oldestTarget = null;
		double oldestTime = Double.MAX_VALUE;
		
		while (en.hasMoreElements())
		{
			Target t = (Target)en.nextElement();
			// Dead targets are skipped so that a dead target is never chosen.
			if (!t.isAlive)
				continue;
			if (oldestTarget == null)
			{
				oldestTarget = t;
				oldestTime = t.lastTimePosition;
			}
			else
			{
				if (t.lastTimePosition < oldestTime)
				{
					oldestTarget = t;
					oldestTime = t.lastTimePosition;
				}
			}
		}
		return oldestTarget;
	}
}
