package djc;

public class StationaryTargetingStrategy extends TargetingStrategy
{
	
	StationaryTargetingStrategy(Target t)
	{
		super(t);
		this.name = "STATIONARY";
	}

	/**
	 * Ignores flight time and adjustment. Returns the target's own position object, not a copy.
	 */
	public Coordinate predictCoordinate(double tTime, double vectorAdjust)
	{
		return t.position;
	}
}
