package djc;

public class CircularAvgVelTargetingStrategy extends CircularTargetingStrategy
{
    
    CircularAvgVelTargetingStrategy(Target t)
    {
        super(t);
        this.name = "CIRCULAR_AVG_VEL";
    }
    
 	/**
 	 * Same circular prediction, but fed the averaged velocity and angular velocity instead of the
 	 * latest ones.
 	 */
 	public Coordinate predictCoordinate( double startTime, double deltaTime)
  	{
  	    /* Predict the motion at the average velocity, heading, etc */
  	    return _predictCoordinate(startTime, deltaTime,t.avgVelocity, t.avgAngVelocity, t.heading_rad);
  	}
}
