package djc;

import robocode.Rules;

/**
 * Angle and bullet arithmetic shared by the guns, the strategies and the robot.
 */
public class MathHelper
{
	/**
	 * Returns the same angle within -pi..pi.
	 */
	public static double normalizeBearing(double rad)
	{
		while (rad > Math.PI)
			rad -= 2 * Math.PI;
		while (rad < -Math.PI)
			rad += 2 * Math.PI;
		return rad;
	}
	
	/**
	 * A bullet of the given power travels 20 - 3 * power pixels per tick.
	 */
	public static double getShotVelocity(double power)
	{
		return 20 - 3 * power;
	}
	
	/**
	 * The smallest power whose bullet damage takes the given energy: a bullet does 4 * power,
	 * plus 2 * (power - 1) above power 1. Kept within the engine's 0.1..3.
	 */
	public static double getPowerToKill(double energy)
	{
		double power;
		if (energy <= 4)
			power = energy / 4;
		else
			power = (energy + 2) / 6;
		return Math.max(Rules.MIN_BULLET_POWER, Math.min(Rules.MAX_BULLET_POWER, power));
	}
}
