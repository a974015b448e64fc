package djc;

import robocode.Rules;

/**
 * Everything known of one robot: its last fix, its motion, the statistics of the shots between
 * it and us, and the targeting mode that aims at it. The robot tracks itself as a Target too.
 */
public class Target
{
	public static final int FIRE_RESPONSE_SIZE = 250;
	/**
	 * One table shared by every target: column 0 the target's Position at the shot, column 1 the
	 * aim point, column 2 where the target really was at the expected impact.
	 */
	public static Position[][] fireResponse = new Position[FIRE_RESPONSE_SIZE][3];
	public static String[] fireResponseTargetingStrat = new String[FIRE_RESPONSE_SIZE];
	/**
	 * Slots are handed out in turn to every target, so no two shots share a live slot.
	 */
	static int nextFireSlot = 0;
	public static int outSurvived = 0;
	
	public String name;
	public StrategyBot self;
	public boolean isAlive = true;
	public boolean isSelected = false;
	public Coordinate position = new Coordinate();
	public double velocity = 0;
	public double heading_rad = 0;
	public double angularVelocity = 0;
	public double avgVelocity = 0;
	public double avgAngVelocity = 0;
	public double energy = 0;
	/** No fix yet this round. */
	public double lastTimePosition = Double.NEGATIVE_INFINITY;
	public int deathCount = 0;
	
	public double firedAt = 0;
	public double timesHit = 0;
	public double damageInflicted = 0;
	public double damageSustained = 0;
	
	/** Tried in this order, then the best hit rate leads. */
	public TargetingStrategy[] targetingStrategies;
	public double[] modeFired;
	public double[] modeHits;
	public String targetMode;
	
	public PatternAnalyser pa = new PatternAnalyser();
	public MotionAnalyser ma = new MotionAnalyser(this);
	public FireResponseAnalyser fra = new FireResponseAnalyser(this);
	/** The last aim point. */
	public Coordinate cAimHere = new Coordinate();
	/** The fire-response slot the next shot fills. */
	public int currentFirePos = takeFireSlot();
	/** The newest slot with column 2 filled, -1 until there is one. */
	public int currentFireRespPos = -1;
	
	public Target(String name, StrategyBot self)
	{
		this.name = name;
		this.self = self;
		targetingStrategies = new TargetingStrategy[] {
			new LinearTargetingStrategy(this),
			new CircularTargetingStrategy(this),
			new CircularAvgVelTargetingStrategy(this),
			new PatternTargetingStrategy(this, pa),
			new StationaryTargetingStrategy(this) };
		modeFired = new double[targetingStrategies.length];
		modeHits = new double[targetingStrategies.length];
		targetMode = targetingStrategies[0].name;
	}
	
	static int takeFireSlot()
	{
		int slot = nextFireSlot;
		nextFireSlot = (nextFireSlot + 1) % FIRE_RESPONSE_SIZE;
		return slot;
	}
	
	/**
	 * A new round: alive again, the round's fixes and the analysers reset; the statistics stay.
	 */
	public void reset()
	{
		isAlive = true;
		isSelected = false;
		lastTimePosition = Double.NEGATIVE_INFINITY;
		// Every robot starts a round with 100, so the first scan does not read as a shot.
		energy = 100;
		pa.reset();
		ma.reset();
		fra.reset();
	}
	
	public void updateFromScan(String name, Coordinate pos, double velocity, double heading, double energy, double distance, double bearing, double time, double myEnergy, boolean isAGAttacking, boolean isBeingScanned)
	{
		position.set(pos);
		this.velocity = velocity;
		heading_rad = heading;
		this.energy = energy;
		isAlive = true;
		ma.update(pos, velocity, heading, time);
		pa.update(pos, velocity, heading, (int)time);
	}
	
	/**
	 * This target hit us: the damage is booked to it and to the strategy in use.
	 */
	public void updateFromHitByBullet(double power, double time, double heading, Coordinate myPos)
	{
		double damage = Rules.getBulletDamage(power);
		damageSustained += damage;
		energy += Rules.getBulletHitBonus(power);
		
		TacticalStrategy ts = StrategyBot.currentStrategy;
		ts.accruedDamageThisUse += damage;
		Double accrued = (Double)TacticalStrategyManager.accruedDamage.get(ts.name);
		if (accrued != null)
			TacticalStrategyManager.accruedDamage.put(ts.name, new Double(accrued.doubleValue() + damage));
	}
	
	/**
	 * We hit this target.
	 */
	public void updateFromBulletHit(double power, double time, double energy, Coordinate bulletPos, Coordinate myPos)
	{
		timesHit++;
		damageInflicted += Rules.getBulletDamage(power);
		this.energy = energy;
	}
	
	/**
	 * Credits a finished bullet to the mode that aimed it, then picks the mode for the next
	 * shots: an untried one first, else the best hit rate.
	 */
	public void updateCompletedBullet(AdvancedBullet ab)
	{
		if (!ab.targetMode.startsWith("AIMED."))
			return;
		String mode = ab.targetMode.substring("AIMED.".length());
		for (int i = 0; i < targetingStrategies.length; i++)
		{
			if (targetingStrategies[i].name.equals(mode))
			{
				modeFired[i]++;
				if (name.equals(ab.b.getVictim()))
					modeHits[i]++;
			}
		}
		
		int best = 0;
		for (int i = 0; i < targetingStrategies.length; i++)
		{
			if (modeFired[i] == 0)
			{
				best = i;
				break;
			}
			if (modeHits[i] / modeFired[i] > modeHits[best] / modeFired[best])
				best = i;
		}
		targetMode = targetingStrategies[best].name;
	}
	
	/**
	 * Predicts with the current mode where a bullet of this power meets the target, keeps the
	 * point on the field, lets the fire-response table adjust it when the target dodges, and
	 * returns the absolute bearing from 'from' to it. Throws without a fresh fix.
	 */
	public double aimHere(Coordinate from, double power, double dist, double time, double fieldWidth, double fieldHeight)
	{
		if (time - lastTimePosition > TacticalStrategy.POSITION_STALENESS)
			throw new IllegalStateException("No prediction for " + name);
		
		TargetingStrategy ts = targetingStrategies[0];
		for (int i = 0; i < targetingStrategies.length; i++)
			if (targetingStrategies[i].name == targetMode)
				ts = targetingStrategies[i];
		
		// The flight time depends on the predicted distance, so refine it a few times.
		Coordinate p = position;
		double flightDist = dist;
		for (int i = 0; i < 3; i++)
		{
			p = ts.predictCoordinate(time, flightDist / MathHelper.getShotVelocity(power));
			flightDist = from.distanceFrom(p);
		}
		p = Coordinate.limitToBattleField(p);
		
		fra.analyse();
		if (fra.isDodging)
			p = fra.adjustAim(p);
		cAimHere = p;
		return from.headingTo(p);
	}
	
	public void selectTarget(double time)
	{
		isSelected = true;
	}
	
	public void deselectTarget()
	{
		isSelected = false;
	}
	
	public boolean shouldFire(double power)
	{
		// Firing all of our energy away would disable us.
		return isAlive && power < self.getEnergy();
	}
	
	/**
	 * Counts the shot and records it in the fire-response slot currentFirePos, then moves on to
	 * the next free slot.
	 */
	public void firedAtTarget(double power, double dist, double time, Coordinate myPos)
	{
		firedAt++;
		fireResponse[currentFirePos][0] = new Position(position.x, position.y, time, velocity, angularVelocity, heading_rad, avgVelocity, avgAngVelocity, dist, myPos.headingTo(position));
		fireResponse[currentFirePos][1] = new Position();
		fireResponse[currentFirePos][1].set(cAimHere);
		fireResponse[currentFirePos][2] = null;
		fireResponseTargetingStrat[currentFirePos] = targetMode;
		currentFirePos = takeFireSlot();
	}
	
	public double getHitRate()
	{
		return timesHit / Math.max(1.0, firedAt);
	}
}
