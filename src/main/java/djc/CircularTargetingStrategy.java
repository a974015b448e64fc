package djc;

public class CircularTargetingStrategy extends LinearTargetingStrategy
{
    /* circular targeting */
 	CircularTargetingStrategy(Target target)
 	{
 		super(target);
 		this.name = "CIRCULAR";
 	}
 	
 	/* Override the predictCoordinate here for circular prediction. */
 	public Coordinate predictCoordinate( double startTime, double deltaTime)
  	{
  		return _predictCoordinate(startTime, deltaTime,t.velocity, t.angularVelocity, t.heading_rad);
  	}
 	
 	/**
 	 * Circular predictor
 	 */
 	public Coordinate _predictCoordinate( double startTime, double deltaTime, double initVelocity, double initAngularVelocity, double initHeading)
 	{
 		/* Velocity remains fixed in circular mode, just the turn amount to */
 		/* match difference in timePosition and timeHeading varies. */
 		
 		/* If he isn't turning, use linear targeting. */
 		if(Math.abs(initAngularVelocity) < 0.0001)
 			return super.predictCoordinate(startTime, deltaTime);
 		
 		// The turn accumulates from the last position fix up to the predicted time, not just over
 		// deltaTime.
 		double angleChange = initAngularVelocity*(deltaTime+startTime - t.lastTimePosition);
 		// The radius is v/omega, e.g. 8 px per turn at 0.1 rad per turn gives 80.
 		double movementRadius = initVelocity / initAngularVelocity ;
 		double centerX = Math.cos(initHeading + angleChange)*movementRadius;
 		double centerY = Math.sin(initHeading + angleChange)*movementRadius;
 		
 		double startPointX = Math.cos(initHeading)*movementRadius;
 		double startPointY = Math.sin(initHeading)*movementRadius;
 		
 		// The difference of the two radius vectors is the chord from the start point to the end
 		// point on the circle.
 		centerX -= startPointX;
 		centerY -= startPointY;
 		
 		return new Coordinate(t.position.x-centerX, t.position.y+centerY);
 	}

}
