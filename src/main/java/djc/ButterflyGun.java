/*
 * Gun that does all its work in the scan handler. When the gun is cool and not turning, it fires
 * at getPowerToKill power and records the shot on the scanned robot's Target, creating and storing
 * that Target if it is new. Every scan then turns the gun toward a randomly scaled lead on the
 * enemy.
 */
package djc;

import robocode.ScannedRobotEvent;

public class ButterflyGun extends Gun 
{
	static int e_dodgeTimer = 0;
	static double e_velocity = 0;
	
	public ButterflyGun(StrategyBot bot, GunManager gm)
	{
	    super(bot, gm);
	    name = "BUTTERFLY";
	}
	
	public void reset(){}
	
	public void onScannedRobot(ScannedRobotEvent e)
	{
		Target t;
		
		double angle = e.getBearingRadians() + self.getHeadingRadians();
		// The timer is set to 8 after each shot and keeps counting below zero, so e_velocity is
		// sampled once per shot, eight scans later.
		if(e_dodgeTimer-- == 0)
			e_velocity = e.getVelocity();

		if(self.getGunTurnRemaining() == 0 && self.getGunHeat() == 0)
		{
		    double energy = e.getEnergy();
			double power = MathHelper.getPowerToKill(energy);
			self.fire(power, "BUTTERFLY");

		    if (StrategyBot.targetList.containsKey(e.getName()))
			    t = (Target)StrategyBot.targetList.get(e.getName());
			else
			{
			    t = new Target(e.getName(),self);
				StrategyBot.targetList.put(e.getName(),t);
			}
			t.self = self;
			
			/* Record the shot on the target */
		    t.firedAtTarget(power, e.getDistance(), self.getTime(), self.myPos);
		    self.currentTarget = t;
		    
		    /* Wait a bit before we get out of a straight line */
			e_dodgeTimer = 8;
		}

		// The lead adds the current velocity to twice the sampled one and scales the sum by a
		// random factor in [0,1) divided by 33. The outer asin(sin(...)) folds the turn into
		// -pi/2..pi/2.
		self.setTurnGunRightRadians(Math.asin(Math.sin(angle - self.getGunHeadingRadians() + Math.asin((e.getVelocity() + e_velocity * 2) * Math.random() / 33 * Math.sin(e.getHeadingRadians() - angle)))));
	}
	
	/**
	 * Aiming happens in onScannedRobot, so the per-turn hook does nothing.
	 */
	public void setGunRotation(){}
	
	public double computeFirePower(double distance,Target t)
	{
	    if(self.getOthers() == 1)
			return 3.0;
	    else if (distance < 300)
			return 3.0;
	    else if (distance < 500)
			return 2.0;
	    else if (distance < 800)
			return 1.5;
	    return 1.2;		
	}
}
