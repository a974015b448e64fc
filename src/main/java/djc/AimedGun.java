/*
 * Gun that picks a target, asks the target's aimHere for a predicted bearing, turns the gun there
 * and fires once the gun is cool and within three degrees of that bearing. Target choice tries
 * findOneShotKillTarget and falls back to findNearestTarget. Fire power depends on distance in
 * melee, and on both energies and hit rate in a duel. If prediction throws, the gun points at the
 * target's last known position and does not fire.
 */
package djc;

import robocode.ScannedRobotEvent;

public class AimedGun extends Gun {

    public static final double FIRE_ANGLE_THRESHHOLD= Math.toRadians(3);
    
	public AimedGun(StrategyBot bot, GunManager gm)
	{
	    super(bot, gm);
	    name = "AIMED";
	}
	
	public void reset()
	{}
	
	public void onScannedRobot(ScannedRobotEvent event)
	{}
	
	public void setGunRotation()
	{
	    int howMany = self.getOthers();
			
	    Target oldTarget = self.currentTarget;
		
		/* Movement function may have selected the current target
		 * if doing quickie attack, in which case just go with
		 * the flow!
		 */
		
		if (self.currentTarget == null || howMany > 1) 
		{
			if(self.currentTarget!=null)
			    self.currentTarget.deselectTarget();
				
			// In melee the target is chosen again on every call. The old target is deselected
			// first, so only the new one carries the selected mark.
			self.currentTarget = findBestTarget();
				
			/* Mark the target as 'selected' so we don't
			 * apply gravity to it.
			 */
			if(self.currentTarget != null)
			    self.currentTarget.selectTarget(self.getTime());
		}
		else if( howMany == 1 && self.currentTarget!=null && !self.currentTarget.isAlive)
		{
			// In a duel the target is kept until it is no longer alive, then replaced the same
			// way.
			self.currentTarget.deselectTarget();
			self.currentTarget = findBestTarget();
			if(self.currentTarget != null)
			    self.currentTarget.selectTarget(self.getTime());	
		}
		
		if (self.currentTarget == null || howMany == 0)
		    return;

		double targetDist = self.myPos.distanceFrom(self.currentTarget.position);
		double power = StrategyBot.currentGun.computeFirePower(targetDist,self.currentTarget);
		// The cap leaves 0.1 energy after the shot, e.g. energy 1.5 with power 2 gives 1.4.
		if(self.getEnergy()<power)
		    power = self.getEnergy() - 0.1;
		try
		{
			double absBearing = self.currentTarget.aimHere(self.myPos,power,targetDist,self.getTime(),self.getBattleFieldWidth(),self.getBattleFieldHeight());

			/* Turn the gun towards the predicted position */
			double actualTurn = absBearing - self.getGunHeadingRadians();
			actualTurn = MathHelper.normalizeBearing(actualTurn);
			self.setTurnGunRightRadians(actualTurn);
			
			// Below 0.098, reached after the cap when energy is under 0.198, the gun only turns
			// and does not fire.
			if(power<0.098)
			    return;
	
			// Fires only when the remaining gun turn is within 3 degrees, gun heat is zero and the
			// target's shouldFire allows it.
			if(Math.abs(self.getGunTurnRemainingRadians()) <= FIRE_ANGLE_THRESHHOLD && self.getGunHeat() == 0 && self.currentTarget.shouldFire(power))
			{
		    	// The fire tag joins AIMED with the target's current mode, and firedAtTarget then
		    	// records the shot on the target.
		    	self.fire(power,"AIMED."+self.currentTarget.targetMode);
		    	self.currentTarget.firedAtTarget(power, targetDist, self.getTime(), self.myPos);
			}
		} 
		catch (Exception NoPredictionException)
		{
			// Any exception from prediction lands here and the gun aims straight at the last known
			// position.
			double intendedTurn = self.myPos.headingTo(self.currentTarget.position);
			double actualTurn = intendedTurn-self.getGunHeadingRadians();
			actualTurn = MathHelper.normalizeBearing(actualTurn);
			self.setTurnGunRightRadians(actualTurn);
		}

	}
    
    public Target findBestTarget()
	{
		Target best = findOneShotKillTarget();
		
		if (best == null)
		    return findNearestTarget();
	  	
		return best;
	}
	
    public double computeFirePower(double distance, Target t)
    {
	    double firepower = 0;

		// A target below 0.1 energy always gets a 0.1 shot.
		if (t.energy < 0.1)
		    firepower = 0.1;
		else if (self.getOthers() == 1)
		{
			// In a duel with more than 12 energy, a target above the minimum hit rate gets
			// getPowerToKill power, otherwise 1.0. At 12 or less energy the shot is 0.5.
			if(self.getEnergy()>12)
			{
				if(t.getHitRate()>GunManager.MIN_AIMED_HIT_RATE)
		    		firepower = MathHelper.getPowerToKill(t.energy);
		    	else
		    		firepower = 1.0;
		    }
			else
				firepower = 0.5;
		}
		else
		{
		    // In melee power falls with distance, e.g. 450 px gives 2 and 900 px gives 0.1.
		    if (distance < 300)
				firepower = 3;
		    else if (distance < 500)
				firepower = 2;
		    else if (distance < 800)
				firepower = 1;
		    else 
				firepower = 0.1;
		}
		return firepower;
    }
}
