/*
 * Keeps a fixed-length history of a robot's track sampled once per time unit, and feeds each
 * sample to the linked FuturePositionArray, which answers delta-position queries. update fills the
 * gap between the last known point and a new one by linear interpolation. Samples go into a ring
 * buffer that getPosition reads newest-first.
 */
package djc;

public class PatternAnalyser
{
	int nextSampleIndex = 0;
	public Position[] sampleArray = new Position[FuturePositionArray.MAX_LOOKAHEAD_TIME];
	public FuturePositionArray futurePositionArray = new FuturePositionArray(this);
	
	// To get fixed length history arrays, we get these each time 1..N things happen.
	int latestUpdateTime = 0;
	Coordinate latestPosition = new Coordinate();
	
	public PatternAnalyser()
	{
		sampleArray = new Position[FuturePositionArray.MAX_LOOKAHEAD_TIME];
		reset();
	}
	
	public void reset()
	{
		nextSampleIndex = 0;
		latestUpdateTime = 0;
		latestPosition = new Coordinate();
	}
	
	public void update(Coordinate p, double velocity, double hdgRad, int timeNow)
	{
		// A and C are the previous and current times. The loop runs only while C > A, so the
		// division below never hits zero.
		double A = latestUpdateTime;
		double C = timeNow;
		double xA = latestPosition.x, yA = latestPosition.y, xC = p.x, yC = p.y;
		double xB, yB;
		Coordinate newPos = new Coordinate();
		while (latestUpdateTime < timeNow)
		{
			// Samples cover times A to C-1. For example, from (0,0) at time 10 to (8,4) at time
			// 14, it stores (0,0), (2,1), (4,2) and (6,3).
			xB = xA + (xC - xA) * (latestUpdateTime - A) / (C - A);
			yB = yA + (yC - yA) * (latestUpdateTime - A) / (C - A);

			newPos.set(xB, yB);
			
			if (sampleArray[nextSampleIndex] == null)
				sampleArray[nextSampleIndex] = new Position();
			sampleArray[nextSampleIndex].set(newPos, velocity, hdgRad);
			
			// Wraps to 0 at MAX_LOOKAHEAD_TIME, so the oldest sample is overwritten.
			nextSampleIndex++;
			if (nextSampleIndex >= FuturePositionArray.MAX_LOOKAHEAD_TIME)
				{
					nextSampleIndex = 0;
				}
			futurePositionArray.update(newPos, velocity);
			latestUpdateTime++;
		}
		
		latestPosition.set(p);
	}
	
	/**
	 * Returns the projected delta position to be added to the robot's current position
	 * to get the estimated position.
	 */
	protected Coordinate getEstimatedDeltaPosition(double velocity, double time)
	{
		return futurePositionArray.getPosition(velocity, time);
	}
	
	public Position getPosition(int i)
	{
		// Maps i=0 to the newest sample and i=MAX_LOOKAHEAD_TIME-1 to the oldest. Slots not yet
		// written return null.
		int ix = (nextSampleIndex - 1 - i + FuturePositionArray.MAX_LOOKAHEAD_TIME) % FuturePositionArray.MAX_LOOKAHEAD_TIME;
		return sampleArray[ix];
	}			
}
