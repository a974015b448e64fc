package djc;

/**A coordinate pair */
public class Coordinate
{
	private final double EQUALITY_THRESHOLD = 2;
	public double x;
	public double y;
	
	/**
	 * Defaults used by offField() and limitToBattleField; they change only if assigned.
	 */
	public static double FIELD_WIDTH = 600;
	public static double FIELD_HEIGHT = 800;
	
	/**
	 * Create a coordinate at (0,0).
	 * Creates a new object on the heap.
	 */
	public Coordinate()
	{
	    set(0,0);
	}
	
	/**
	 * Create a coordinate with the specified values.
	 * Creates a new object on the heap.
	 */
	public Coordinate(double x, double y)
	{
		set(x,y);
	}
	
	/**
	 * A copy constructor, constructs a new coord with copies of the
	 * argument's values.
	 */
	public Coordinate(Coordinate c)
	{
		set(c.x,c.y);
	}
	
	/** 
	 * Set this coordinate to the given coordinates.
	 * Does not create a new object on the heap.
	 */
	public void set(double x, double y)
	{
	    this.x = x;
		this.y = y;
	}
		
	/** 
	 * Set this coordinate to the given coordinates.
	 * Does not create a new object on the heap.
	 */
	public void set(Coordinate c)
	{
		set(c.x,c.y);
	}	
	
	/**
	 * Operator Overloading:  minus
	 * Returns the result of subtracting two coordinates.
	 * Creates a new object on the heap.
	 */
	public Coordinate minus(Coordinate c)
	{
		return new Coordinate(x-c.x,y-c.y);		
	}
	
	/**
	 * Returns the result of adding two coordinates.
	 * Creates a new object on the heap.
	 */
	public Coordinate plus(Coordinate c)
	{
		return new Coordinate(x+c.x, y+c.y);
	}
	
	public boolean isEqualTo(Coordinate c)
	{
		// Points under 2 apart on both axes count as equal, so this is not transitive.
		return( Math.abs(x - c.x) < EQUALITY_THRESHOLD && Math.abs(y - c.y) < EQUALITY_THRESHOLD);
	}
	
	/**
	 * Returns the length of this coordinate, that is the distance
	 * from the origin.
	 */
	public double length()
	{
		return Math.sqrt(x*x + y*y);
	}
	
	/**
	 * Returns the distance between this coordinate and the
	 * target coordinate.
	 */
	public double distanceFrom(Coordinate target)
	{
		double dx = target.x - this.x;
		double dy = target.y - this.y;
		return Math.sqrt((dx*dx) + (dy*dy));
	}
	
	/**
	 * Returns the angle between this coordinate and the
	 * target coordinate.
	 */
	public double headingTo(Coordinate target)
	{
		double dx = target.x - this.x;
		double dy = target.y - this.y;
		double dist = Math.sqrt((dx*dx)+(dy*dy));
		
		// Headings run clockwise from north (+y) within [0, 2pi), e.g. dx=1, dy=1 gives pi/4 and
		// dx=1, dy=-1 gives 3pi/4.
		if(dx>0 && dy>0)
			return Math.asin(dx/dist);
		else if(dx>0 && dy<0)
			return Math.PI - Math.asin(dx/dist);
		else if(dx<0 && dy<0)
			return Math.PI + Math.asin(-dx/dist);
		else if(dx<0 && dy>0)
			return 2*Math.PI - Math.asin(-dx/dist);
		else if(dx==0 && dy>0)
			return 0;
		else if(dx==0 && dy<0)
			return Math.PI;
		else if(dx>0 && dy==0)
			return Math.PI/2;
		else if(dx<0 && dy==0)
			return 3*Math.PI/2;
		else
			/* Points are equal */
			return 0;
	}
	
	/**
	 * Returns the angle in degrees between this coordinate and the
	 * target coordinate. Does not create a new object on
	 * the heap.
	 */
	public double headingToDeg(Coordinate target)
	{
		return Math.toDegrees(headingTo(target));
	}
	
	/** 
	 * Returns this coordinate rotated by the specified amount.
	 * Creates a new object on the heap.
	 */
	public Coordinate rotate(double angle)
	{
	    double rotated_x,rotated_y,a;
	    
	    // The angle is negated so that positive angles rotate clockwise, matching headingTo.
	    a = -angle;
	    rotated_x = (x*Math.cos(a)) - (y*Math.sin(a));
	    rotated_y = (x*Math.sin(a)) + (y*Math.cos(a));
		return new Coordinate(rotated_x,rotated_y);
	}

	/**
	 * Returns true if this coordinate is off the battlefield, false
	 * if it is not.
	 * NO_NEW
	 */
	public boolean offField()
	{
		return offField(Coordinate.FIELD_WIDTH,Coordinate.FIELD_HEIGHT,0);
	}
	
	/**
	 * Returns true if this coordinate is off the battlefield, false
	 * if it is not.
	 * NO_NEW
	 */
	public boolean offField(double fieldWidth, double fieldHeight, double margin)
	{
		// The margin shrinks the allowed area on each side; points exactly on the edge count as on
		// the field.
		if(	x < margin ||                   
			x > fieldWidth - margin || 
			y < margin || 
			y > fieldHeight - margin)
			return true;
		else
			return false;
	}
	
	/** 
	 * Takes a coordinate (target) and returns a new coordinate such that if target
	 * is off the battlefield, the new coordinate wont be, but will be in the right
	 * direction.
	 * Creates a new object on the heap.
	 */
	public static Coordinate limitToBattleField(Coordinate target)
	{
		Coordinate limitedTarget = new Coordinate(target);
	
		/* Nice and even */
		limitedTarget.x = Math.max(limitedTarget.x,20);
		limitedTarget.y = Math.max(limitedTarget.y,20);		
		limitedTarget.x = Math.min(limitedTarget.x,FIELD_WIDTH - 20);
		limitedTarget.y = Math.min(limitedTarget.y,FIELD_HEIGHT - 20);
		
		/* Return the new point */
		return limitedTarget;
	}

}
