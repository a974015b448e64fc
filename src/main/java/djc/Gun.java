package djc;

import java.util.Enumeration;

import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * A gun aims and fires for the robot; the GunManager puts one in charge each round.
 */
public abstract class Gun
{
	public StrategyBot self = null;
	public GunManager gunManager = null;
	public String name = "None";
	
	public Gun(StrategyBot bot, GunManager gm)
	{
		self = bot;
		gunManager = gm;
	}
	
	public abstract void reset();
	public abstract void onScannedRobot(ScannedRobotEvent event);
	public abstract void setGunRotation();
	public abstract double computeFirePower(double distance, Target t);
	
	/**
	 * Returns a living target that one bullet of the power we can still afford would kill, or null.
	 */
	public Target findOneShotKillTarget()
	{
		double affordable = Math.min(Rules.MAX_BULLET_POWER, self.getEnergy() - 0.1);
		for (Enumeration en = StrategyBot.targetList.elements(); en.hasMoreElements(); )
		{
			Target t = (Target)en.nextElement();
			double power = MathHelper.getPowerToKill(t.energy);
			if (t.isAlive && power <= affordable && Rules.getBulletDamage(power) >= t.energy)
				return t;
		}
		return null;
	}
	
	/**
	 * Returns the living target nearest to us, or null.
	 */
	public Target findNearestTarget()
	{
		Target nearest = null;
		for (Enumeration en = StrategyBot.targetList.elements(); en.hasMoreElements(); )
		{
			Target t = (Target)en.nextElement();
			if (t.isAlive && (nearest == null || self.myPos.distanceFrom(t.position) < self.myPos.distanceFrom(nearest.position)))
				nearest = t;
		}
		return nearest;
	}
}
