/*
 * Extends a coordinate with time and motion data. Each set overload updates only the fields it
 * names, and the rest keep their old values.
 */
package djc;

/**
 * Position describes a location coordinate plus time and factors.
 */
public class Position extends Coordinate
{
	/**
	 * A value of -1 means no time has been recorded.
	 */
	public double atTime = -1;
	public double velocity = 0;
	public double angvelocity = 0;
	public double avgVelocity = 0;
	public double avgAngVelocity = 0;
	public double heading = 0;
	public double distanceAway = 0;
	public double absBearing = 0;
	public int isHit = 0;
	
	/**
	 * Parameter order differs from field order, because heading comes before avgVelocity and
	 * avgAngVelocity.
	 */
	public Position(double x, double y, double atTime, double velocity, double angvelocity, double heading, double avgVelocity, double avgAngVelocity, double distanceAway, double absBearing)
	{
		super(x,y);
		this.atTime = atTime;
		this.velocity = velocity;
		this.angvelocity = angvelocity;
		this.heading = heading;
		this.avgVelocity = avgVelocity;
		this.avgAngVelocity = avgAngVelocity;
		this.distanceAway = distanceAway;
		this.absBearing = absBearing;
	}

	public Position()
	{
		super();
	}
	
	public void set(double x, double y, double heading)
	{
		this.set(x, y);
		this.heading = heading;
	}
	
	/**
	 * Copies the x and y values from c rather than keeping the passed object.
	 */
	public void set(Coordinate c, double velocity, double heading)
	{
		this.set(c.x, c.y);
		this.velocity = velocity;
		this.heading = heading;
	}
	
}
