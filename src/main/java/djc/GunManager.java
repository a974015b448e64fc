package djc;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the guns by name and puts one of them in charge each round.
 */
public class GunManager
{
	public static final String AIMED = "AIMED";
	public static final String BUTTERFLY = "BUTTERFLY";
	/**
	 * AimedGun's own bar: at or below one hit in seven it fires only the minimum.
	 */
	public static final double MIN_AIMED_HIT_RATE = 1.0 / 7.0;
	
	public StrategyBot self = null;
	public Hashtable availableGuns = new Hashtable();
	
	public GunManager(StrategyBot s)
	{
		self = s;
		
		Gun aimedGun = new AimedGun(self, this);
		availableGuns.put(aimedGun.name, aimedGun);
		
		Gun butterflyGun = new ButterflyGun(self, this);
		availableGuns.put(butterflyGun.name, butterflyGun);
	}
	
	/**
	 * Each round: a melee and a duel's first round use AIMED; later duel rounds use BUTTERFLY
	 * while the aimed shots hit one in seven or less.
	 */
	public void reset()
	{
		String gunName = AIMED;
		if (self.getOthers() == 1 && self.getRoundNum() > 0 && getAimedHitRate() <= MIN_AIMED_HIT_RATE)
			gunName = BUTTERFLY;
		
		Gun selectedGun = (Gun)availableGuns.get(gunName);
		if (StrategyBot.currentGun != null && StrategyBot.currentGun != selectedGun)
			self.out.println("Switching to gun: " + gunName);
		
		// The engine makes a new robot object every round.
		for (Enumeration en = availableGuns.elements(); en.hasMoreElements(); )
			((Gun)en.nextElement()).self = self;
		
		StrategyBot.currentGun = selectedGun;
		selectedGun.reset();
	}
	
	/**
	 * Hits per shot of every aimed shot at every target so far.
	 */
	public double getAimedHitRate()
	{
		double fired = 0, hits = 0;
		for (Enumeration en = StrategyBot.targetList.elements(); en.hasMoreElements(); )
		{
			Target t = (Target)en.nextElement();
			for (int i = 0; i < t.modeFired.length; i++)
			{
				fired += t.modeFired[i];
				hits += t.modeHits[i];
			}
		}
		return hits / Math.max(1.0, fired);
	}
}
