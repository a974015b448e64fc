package djc;

import java.util.Enumeration;

/**
 * A point that pulls the robot towards it (positive strength) or pushes it away (negative).
 */
public class GravPoint extends Coordinate
{
	/** Every living target that is not selected pushes us away. */
	public static final double TARGET_STRENGTH = -4000;
	/** So does every incoming bullet. */
	public static final double BULLET_STRENGTH = -2000;
	/**
	 * goTo drives the whole distance, so the sum is handed back at this length: a real step.
	 */
	public static final double STEP = 100;
	
	public double strength = 0;
	public double exponent = 1;
	/** The force grows with distance instead of falling. */
	public boolean bStrongerAtDistance = false;
	public StrategyBot self = null;
	
	public GravPoint()
	{
		super();
	}
	
	public GravPoint(double x, double y, double strength, double exponent)
	{
		super(x, y);
		this.strength = strength;
		this.exponent = exponent;
	}
	
	/**
	 * Returns the vector to subtract from pos to get the destination.
	 */
	public Coordinate computeAntiGravForces(Coordinate pos, Enumeration targets, Enumeration points, Enumeration bullets)
	{
		Coordinate force = new Coordinate();
		
		while (points.hasMoreElements())
		{
			GravPoint g = (GravPoint)points.nextElement();
			g.addForce(pos, force);
		}
		while (targets.hasMoreElements())
		{
			Target t = (Target)targets.nextElement();
			if (t.isAlive && !t.isSelected)
				new GravPoint(t.position.x, t.position.y, TARGET_STRENGTH, 1).addForce(pos, force);
		}
		while (bullets.hasMoreElements())
		{
			IncomingBullet b = (IncomingBullet)bullets.nextElement();
			new GravPoint(b.x, b.y, BULLET_STRENGTH, 1).addForce(pos, force);
		}
		
		double length = force.length();
		if (length == 0)
			return force;
		return new Coordinate(force.x * STEP / length, force.y * STEP / length);
	}
	
	/**
	 * Adds this point's force on pos to the sum, along the line from this point to pos.
	 */
	void addForce(Coordinate pos, Coordinate sum)
	{
		double d = distanceFrom(pos);
		if (d == 0)
			return;
		double f = bStrongerAtDistance ? strength * Math.pow(d, exponent) : strength / Math.pow(d, exponent);
		sum.x += f * (pos.x - x) / d;
		sum.y += f * (pos.y - y) / d;
	}
}
