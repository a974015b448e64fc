package djc;

/**
 * A way of predicting where a target will be, used by Target.aimHere.
 */
public abstract class TargetingStrategy
{
	public Target t = null;
	public String name = "None";
	
	public TargetingStrategy(Target t)
	{
		this.t = t;
	}
	
	/**
	 * Returns where t will be deltaTime ticks after startTime.
	 */
	public abstract Coordinate predictCoordinate(double startTime, double deltaTime);
}
