package djc;

/**
 * A virtual bullet that an enemy may have fired at us, moved along its heading each turn.
 */
public class IncomingBullet extends Coordinate
{
	public String name;
	public double velocity = 0;
	public double heading_rad = 0;
	public double lastTimePosition = 0;
	
	public IncomingBullet(String name)
	{
		super();
		this.name = name;
	}
	
	/**
	 * Moves on by velocity per tick since lastTimePosition. Headings run clockwise from north, so
	 * x uses sin and y uses cos.
	 */
	public void updatePosition(double time)
	{
		double distance = velocity * (time - lastTimePosition);
		x += Math.sin(heading_rad) * distance;
		y += Math.cos(heading_rad) * distance;
		lastTimePosition = time;
	}
}
