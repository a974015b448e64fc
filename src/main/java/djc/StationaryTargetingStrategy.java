package djc;

public class StationaryTargetingStrategy extends TargetingStrategy
{
	
	StationaryTargetingStrategy(Target t)
	{
		super(t);
		this.name = "STATIONARY";
	}

	/**
	 * Ignores both times. Returns the target's own position object, not a copy.
	 */
	public Coordinate predictCoordinate(double startTime, double deltaTime)
	{
		return t.position;
	}
}
