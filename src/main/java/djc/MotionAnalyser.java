package djc;

/**
 * Keeps the motion figures of its Target that the targeting strategies read: the heading change
 * per tick, running averages of velocity and heading change, and the time of the last fix.
 */
public class MotionAnalyser
{
	/**
	 * The averages weigh each new sample by at least 1/10, as FuturePositionArray does.
	 */
	public static final int MAX_AVERAGE_COUNT = 10;
	
	public Target t = null;
	int updateCount = 0;
	double lastHeading = 0;
	double lastTime = -1;
	
	public MotionAnalyser(Target t)
	{
		this.t = t;
	}
	
	/**
	 * Forgets the last fix, so the first update of a round measures no turn across rounds.
	 */
	public void reset()
	{
		updateCount = 0;
		lastTime = -1;
	}
	
	public void update(Coordinate pos, double velocity, double heading, double time)
	{
		if (lastTime >= 0 && time > lastTime)
			t.angularVelocity = MathHelper.normalizeBearing(heading - lastHeading) / (time - lastTime);
		else
			t.angularVelocity = 0;
		
		updateCount = Math.min(updateCount + 1, MAX_AVERAGE_COUNT);
		t.avgVelocity = ((updateCount - 1) * t.avgVelocity + velocity) / updateCount;
		t.avgAngVelocity = ((updateCount - 1) * t.avgAngVelocity + t.angularVelocity) / updateCount;
		
		lastHeading = heading;
		lastTime = time;
		t.lastTimePosition = time;
	}
}
