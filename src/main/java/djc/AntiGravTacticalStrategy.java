package djc;

import java.util.Enumeration;
import java.util.Hashtable;

public class AntiGravTacticalStrategy extends DefaultTacticalStrategy implements AntiGravInterface
{
	/** Used to repell bot from edges of the battlefield */
	public static double TOO_CLOSE = 75;
	public static int MAX_TRACER_TIME = 30;
	/**
	 * Once triggered, a wall point stays for 16 calls (15 down to 0), even after the bot leaves
	 * the margin.
	 */
	public static int MAX_WALL_TIME = 15;
	/**
	 * Corner points apply only within 150 px of a corner.
	 */
	public static double CORNER_THRESHOLD = TOO_CLOSE*2;
	protected int iteration = 0;
	/**
	 * Rebuilt on every setMovement call and emptied after the move.
	 */
	protected Hashtable transientPoints = new Hashtable();
	protected GravPoint gpCenter;
	protected GravPoint gpRandom;
	protected GravPoint[] gpC = new GravPoint[4];
	protected GravPoint gpWall1;
	protected GravPoint gpWall2;
	protected int iWall1Time = -1;
	protected int iWall2Time = -1;
	protected int iRandomTime = -1;
	
	public AntiGravTacticalStrategy(StrategyBot self, TacticalStrategyManager tsm)
	{
		super(self, tsm);
		name = "ANTIGRAV";
	}
	
	/**
	 * The anti-gravity movement technique
	 */
	public void setMovement()
	{
		/* Set up any transient points. */
		setupTransientPoints();
		/* Call the generic anti-gravity move */
		antiGravMove();
		/* Clear out the transient points */
		clearTransientPoints();	
	}
	
	public void clearTransientPoints()
	{
		transientPoints.clear();
	}

	/**
	 * Set up the grav points specific to this bot.
	 */
	public void setupTransientPoints()
	{
		double midFieldX = self.getBattleFieldWidth()/2;
		double midFieldY = self.getBattleFieldHeight()/2;
		
		// In a duel both points are reinitialised each call, so the center keeps its fixed duel
		// settings.
		if(gpCenter==null || self.getOthers()==1)
			initCenterPoint();
		if(gpRandom==null || self.getOthers()==1)
			initRandomPoint();
		
		// The iteration counter cycles 0..19, so the center strength is redrawn every 20 calls. In
		// melee it is redrawn sooner once its magnitude falls below 0.1, for example after being
		// zeroed below.
		iteration = (iteration+1)%20;
		if(iteration==0 || (Math.abs(gpCenter.strength) < 0.1 && self.getOthers()>1))
			updateCenterPoint();
		// Within TOO_CLOSE of the center in melee, the center is switched off until the next
		// update.
		if(self.myPos.distanceFrom(gpCenter) < TOO_CLOSE && self.getOthers()>1)
			gpCenter.strength *= 0.0;
		
		/* Calculate wall grav */
		if(self.myPos.x < TOO_CLOSE)
		{
			// Each wall point sits on the wall level with the bot, so its push is square to that
			// wall. Twice midField is the full field size.
			gpWall1 = new GravPoint(0, self.myPos.y, -8000, 3);
			// The timer starts only when it is not already running, so staying near a wall
			// restarts it only after it expires.
			if(iWall1Time < 0)
				iWall1Time = MAX_WALL_TIME; 
		}
		if(self.myPos.x+TOO_CLOSE > midFieldX*2)
		{
			gpWall1 = new GravPoint(midFieldX*2, self.myPos.y, -8000, 3);
			if(iWall1Time < 0)
				iWall1Time = MAX_WALL_TIME; 
		}
		if(self.myPos.y < TOO_CLOSE)
		{
			gpWall2 = new GravPoint(self.myPos.x, 0, -8000, 3);
			if(iWall2Time < 0)
				iWall2Time = MAX_WALL_TIME; 
		}
		if(self.myPos.y+TOO_CLOSE > midFieldY*2)
		{
			gpWall2 = new GravPoint(self.myPos.x, midFieldY*2, -8000, 3);
			if(iWall2Time < 0)
				iWall2Time = MAX_WALL_TIME; 
		}
		
		/* Add the center point */
		transientPoints.put("CENTERPOINT", gpCenter);
		
		if(iWall1Time >= 0 && gpWall1!=null)
		{
			transientPoints.put("WALL1", gpWall1);
			iWall1Time--;
		}
		
		if(iWall2Time >= 0 && gpWall2!=null)
		{
			transientPoints.put("WALL2", gpWall2);
			iWall2Time--;
		}
		
		/* When fighting only one other bot, let's avoid
		 * getting grouped in the corners.
		 */
		if(self.getOthers() == 1)
			avoidCorners();
		
		if(self.getOthers() == 1)
			avoidFacingCurrentEnemy();
	}
	
	private void initCenterPoint() 
	{
		// A random strength in [-1000, 1000) means the center may attract or repel. A duel
		// overrides this below.
		double initialStrength = (self.random.nextDouble()*2000) - 1000;
		
		if(gpCenter==null)
			gpCenter = new GravPoint(self.getBattleFieldWidth()/2, self.getBattleFieldHeight()/2, initialStrength, 1.75);
		
		gpCenter.strength = initialStrength;
		
		/* If we are in a duel, make the center very force and not decaying */
		if(self.getOthers()==1)
		{
			gpCenter.strength = 40;
			gpCenter.exponent = 0;
			gpCenter.bStrongerAtDistance = true;
		}
	}


	/**
	 * Creates the random grav point if it doesn't exist yet, then
	 * sets the remaining bits.
	 */
	private void initRandomPoint() 
	{
		if(gpRandom==null)
			gpRandom = new GravPoint(0, 0, 2000.0/0.75, 2);
		
		gpRandom.bStrongerAtDistance = true;
	}
	
	private void updateCenterPoint()
	{
		/* if we are in a duel, make the center very force and not decaying */
		if(self.getOthers()==1)
		{
			gpCenter.strength = 40;
			gpCenter.exponent = 0;
			gpCenter.bStrongerAtDistance = true;
		}
		else
			gpCenter.strength = (self.random.nextDouble()*2000) - 1000;
	}
	
	private void updateRandomPoint()
	{
	}
	
	private void avoidCorners()
	{
		// Corner points are created once and keep the field size seen on first use.
		if(gpC[0] == null)
			gpC[0] = new GravPoint(0,0, -2000, 2);
		if(gpC[1] == null)
			gpC[1] = new GravPoint(self.getBattleFieldWidth(), self.getBattleFieldHeight(), -2000, 2);
		if(gpC[2] == null)
			gpC[2] = new GravPoint(0, self.getBattleFieldHeight(), -2000, 2);
		if(gpC[3] == null)
			gpC[3] = new GravPoint(self.getBattleFieldWidth(), 0, -2000, 2);
		
		/* Compute individual grav points so they can decay freely */
		for(int i=0; i<4; i++)
			if(self.myPos.distanceFrom(gpC[i]) < CORNER_THRESHOLD)
				transientPoints.put("C"+i, gpC[i]);
	}
	
	private void avoidFacingCurrentEnemy()
	{
		if(self.currentTarget==null)
			return;
		
		/* When duelling we should avoid facing the enemy so they can't hit us as easily */
		/* Put a point 36 px 45 deg offset from the enemy, that way we get more dodging */
		double heading = self.getHeadingRadians();
		double headingToEnemy = self.myPos.headingTo(self.currentTarget.position);
		
		// Headings run clockwise from north, so sin gives x and cos gives y. The point sits 36 px
		// away at 45 degrees right of the enemy bearing.
		double dodge_x = 36*Math.sin(headingToEnemy+Math.PI/4);
		double dodge_y = 36*Math.cos(headingToEnemy+Math.PI/4);
		
		GravPoint gpHeadingChange = new GravPoint(self.myPos.x + dodge_x, self.myPos.y + dodge_y, 3000, 3);
		transientPoints.put("HEADING_CHANGER", gpHeadingChange);
		
	}
	
	public void antiGravMove()
	{
	    Enumeration e = StrategyBot.targetList.elements();
		Coordinate gravVector;
	
		GravPoint g = new GravPoint();
		g.self = this.self;
			
		/* Compute the gravity result */
		gravVector = g.computeAntiGravForces(self.myPos, e, transientPoints.elements(), self.inboundBulletList.elements());
	
		/* Setting destination is as simple as drawing a line from the gravity vector */
		Coordinate destinationPoint = new Coordinate(self.myPos.x-gravVector.x,self.myPos.y-gravVector.y);
		self.goTo(destinationPoint);
	}

}
