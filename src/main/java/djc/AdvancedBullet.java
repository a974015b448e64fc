package djc;

import robocode.Bullet;

public class AdvancedBullet
{
	public Bullet b;
	/** name of the target aimed at */
	public String targetName = "";   
	/** targeting mode used by the gun */
	public String targetMode = "";
	/**
	 * Both start at -1 and are not set by the constructor.
	 */
	public int fireRespPos	 = -1;
	public int expectedImpactTime = -1;
	
	public AdvancedBullet(Bullet b, String targetName, String targetMode)
	{
		this.b = b;
		this.targetName = targetName;
		this.targetMode = targetMode;
	}
}
