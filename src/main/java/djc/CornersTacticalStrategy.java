/*
 * Movement that drives to the nearest corner in two stages, first three bot sizes from the walls
 * and then 1.5. After that it swings between random wobble points and the 1.5 corner. The arrived
 * field holds the stage (0, 1 or 2) across setMovement calls. Each call issues goTo, then checks
 * whether the bot is within CLOSE_ENOUGH of the goal. Hitting a robot sends the bot to a new
 * location and restarts at stage 0.
 */
package djc;

import robocode.HitRobotEvent;

public class CornersTacticalStrategy extends DefaultTacticalStrategy
{
	public static double CLOSE_ENOUGH = 10;
	public int arrived = 0;
	
	public CornersTacticalStrategy(StrategyBot self, TacticalStrategyManager tsm)
	{
		super(self, tsm);
		name = "CORNERS";
	}

	public void reset()
	{
		arrived = 0;
	}
	
    public Coordinate findCorner(Coordinate src_pos,double safeScale)
	{
	    double FIELD_WIDTH = self.getBattleFieldWidth();
		double FIELD_HEIGHT = self.getBattleFieldHeight();
		
		double mid_x = FIELD_WIDTH/2,mid_y = FIELD_HEIGHT/2,safe_x,safe_y;
		double dest_x = 0,dest_y = 0;
		
		// The corner is chosen by which half of the field the bot is in. E.g. on an 800 wide
		// field, a 36 px wide bot at x=500 with safeScale 3 gets x=800-108=692.
		safe_x = safeScale * self.getWidth();
		safe_y = safeScale * self.getHeight();
		
		if (self.getX() > mid_x)
			dest_x = 2*mid_x-safe_x;
		else
			dest_x = safe_x;
		
		if (self.getY() > mid_y)
			dest_y = 2*mid_y-safe_y;
		else
			dest_y = safe_y;
		
		return new Coordinate(dest_x,dest_y);		
	}
	
	public Coordinate findWobble(Coordinate src_pos)
	{
	    double FIELD_WIDTH = self.getBattleFieldWidth();
		double FIELD_HEIGHT = self.getBattleFieldHeight();
		
		double mid_x = FIELD_WIDTH/2,mid_y = FIELD_HEIGHT/2;
		double safe_x,safe_y;
		double dest_x = 0,dest_y = 0;
		double safe_w_multiplier = 0.75,safe_h_multiplier = 0.75;
		
		// One axis randomly gets 2.5 bot sizes and the other 0.75, so the wobble point sits close
		// to one wall and farther from the other.
		if(self.random.nextBoolean())
		    safe_w_multiplier = 2.5;
		else
		    safe_h_multiplier = 2.5;
		
		safe_x = safe_w_multiplier * self.getWidth();
		safe_y = safe_h_multiplier * self.getHeight();
		
		if (self.getX() > mid_x)
			dest_x = 2*mid_x-safe_x;
		else
			dest_x = safe_x;
		
		if (self.getY() > mid_y)
			dest_y = 2*mid_y-safe_y;
		else
			dest_y = safe_y;
		
		return new Coordinate(dest_x,dest_y);		
	}
	
	/**
	 * Moves into the nearest corner, then wobbles around near it.
	 */
	public void setMovement()
	{
	    if(arrived == 0)
		{
			Coordinate selfLocation = new Coordinate(self.getX(),self.getY());
			Coordinate corner = findCorner(selfLocation,3.0);
			
			self.goTo(corner);
			/* Ahh, it has arrived! */
			selfLocation.x = self.getX();
			selfLocation.y = self.getY();
			// Distance is checked after goTo returns. If the bot is not yet within 10 px, the
			// stage stays and the next call retries.
			if(selfLocation.distanceFrom(corner) < CLOSE_ENOUGH)
					arrived = 1;
		}
		else
		if(arrived == 1)
		{
			Coordinate selfLocation = new Coordinate(self.getX(),self.getY());
			Coordinate corner = findCorner(selfLocation,1.5);
			
			self.goTo(corner);
			/* Ahh, it has arrived! */
			selfLocation.x = self.getX();
			selfLocation.y = self.getY();
			if(selfLocation.distanceFrom(corner) < CLOSE_ENOUGH)
				arrived = 2;
		}
		else
		if(arrived == 2)
		{
			Coordinate selfLocation = new Coordinate(self.getX(),self.getY());
			Coordinate wobble = findWobble(selfLocation);
			
			self.goTo(wobble);
			selfLocation.x = self.getX();
			selfLocation.y = self.getY();
			// Reaching a wobble point goes back to stage 1, so the bot alternates between the
			// corner and fresh wobble points.
			if(selfLocation.distanceFrom(wobble) < CLOSE_ENOUGH)
				arrived = 1;
		}
		else
		{
		    // Any other stage value is reported and reset to 0.
		    self.out.println("Unknown state");
			arrived = 0;
		}
	}

	public void onHitRobot(HitRobotEvent e)
	{
	    super.onHitRobot(e);

	    /* Now go somewhere else */
	    self.goTo(pickNewLocation(MIN_DISTANCE, MAX_DISTANCE_RANGE));
	    // Resetting the stage makes the corner approach start over from three bot sizes out.
	    arrived = 0;
	}
}
