package djc;

/**
 * Moves like a light cycle: straight legs along the field's axes with right-angle turns,
 * slowing for the turns.
 */
public class TronTacticalStrategy extends DefaultTacticalStrategy
{
	/** The next leg runs along x when set, else along y; it flips every leg. */
	boolean bAlongX = true;
	
	public TronTacticalStrategy(StrategyBot self, TacticalStrategyManager mgr)
	{
		super(self, mgr);
		name = "TRON";
		myTurnVelocity = 4.0;
	}
	
	/**
	 * A leg of min to range pixels along one axis, mirrored across the robot when it would leave
	 * the field.
	 */
	public Coordinate pickNewLocation(double min, double range)
	{
		double d = self.random.nextDouble() * (range - min) + min;
		if (self.random.nextBoolean())
			d = -d;
		
		double dx = bAlongX ? d : 0;
		double dy = bAlongX ? 0 : d;
		bAlongX = !bAlongX;
		
		Coordinate newPos = new Coordinate(self.getX() + dx, self.getY() + dy);
		if (newPos.offField(self.getBattleFieldWidth(), self.getBattleFieldHeight(), self.getWidth() / 2))
			newPos.set(self.getX() - dx, self.getY() - dy);
		return newPos;
	}
}
