/*
 * Reset sets colors, then links strategyManager to this bot before its initial strategy.
 */
package djc;

import java.awt.Color;

public class Aardvark extends StrategyBot {

	public void reset()
	{
		super.reset();
		setColors(Color.orange, Color.green, Color.cyan);
		strategyManager.self = this;
 		strategyManager.setInitialStrategy();
	}	
	
}
