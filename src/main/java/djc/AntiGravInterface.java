package djc;

/* This interface allows us to support multiple implementations
 * of Anti-Gravity techniques for movement. The using class should
 * call setupTransientPoints(), then antiGravMove(), then clearTransientPoints()
 */
interface AntiGravInterface
{
	/**
	 * Points set up here last only until clearTransientPoints.
	 */
	public void setupTransientPoints(); 
	public void antiGravMove();
	public void clearTransientPoints();
}
