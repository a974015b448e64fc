package djc;

public class LinearTargetingStrategy extends TargetingStrategy
{
	LinearTargetingStrategy(Target t)
	{
		super(t);
		this.name = "LINEAR";
	}
	
	/**
	 * Straight on at the current velocity and heading, counted from the last position fix.
	 * Headings run clockwise from north, so x uses sin and y uses cos.
	 */
	public Coordinate predictCoordinate(double startTime, double deltaTime)
	{
		double distance = t.velocity * (deltaTime + startTime - t.lastTimePosition);
		return new Coordinate(t.position.x + Math.sin(t.heading_rad) * distance, t.position.y + Math.cos(t.heading_rad) * distance);
	}
}
