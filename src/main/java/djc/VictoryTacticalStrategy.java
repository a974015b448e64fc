package djc;

/**
 * Once no enemy and no incoming bullet is left: a dance on the spot.
 */
public class VictoryTacticalStrategy extends DefaultTacticalStrategy
{
	public VictoryTacticalStrategy(StrategyBot self, TacticalStrategyManager mgr)
	{
		super(self, mgr);
		name = "VICTORY";
	}
	
	public void setMovement()
	{
		self.setAhead(0);
		self.setTurnRight(360);
	}
}
