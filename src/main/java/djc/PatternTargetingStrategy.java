/*
 * Predicts where the target will be by taking the pattern delta for its velocity and time,
 * rotating it by its heading, and adding it to its position.
 */
package djc;

public class PatternTargetingStrategy extends TargetingStrategy
{
	public static final double TARGET_RADIUS = 20;
	
	public PatternAnalyser pa = null;
	public boolean isPredictionReliable = false;
	
	PatternTargetingStrategy(Target t, PatternAnalyser pa)
	{
		super(t);
		this.pa = pa;
		this.name = "PATTERN";
	}
	
	public Coordinate predictCoordinate(double startTime, double deltaTime)
	{
		Coordinate p = pa.getEstimatedDeltaPosition(t.velocity, deltaTime);
		Coordinate ret = p.rotate(t.heading_rad);
		// A prediction counts as reliable only when its error is below 40.
		isPredictionReliable = (pa.futurePositionArray.getError(t.velocity, deltaTime) < TARGET_RADIUS*2.0);
		return t.position.plus(ret);
	}
}
