/*
 * Tests write the package-visible fields directly, and the overridden getters return them
 * unchanged. The constructor resets the static StrategyBot collections and the field size, so each
 * test starts on an 800 by 600 field with no targets, bullets or current gun left from an earlier
 * test.
 */
package djc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * A StrategyBot without an engine: the getters the managers, strategies, guns and Target read are
 * set by the test, and goTo, the gun turn and fire only record what was asked.
 */
class TestBot extends StrategyBot
{
	long time = 0;
	int others = 1;
	int roundNum = 0;
	double energy = 100;
	double x = 400, y = 300;
	double heading = 0, gunHeading = 0, gunTurn = 0;
	int shots = 0;
	Coordinate destination;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	TestBot()
	{
		// Anything the bot prints goes into printed, so a test can read it back.
		out = new PrintStream(printed);
		Coordinate.FIELD_WIDTH = 800;
		Coordinate.FIELD_HEIGHT = 600;
		// myPos takes the starting x and y only here, so changing x or y afterwards reaches getX
		// and getY but not myPos.
		myPos.set(x, y);
		myselfAsTarget = new Target("myself", this);
		StrategyBot.targetList.clear();
		StrategyBot.activeBulletsFired.clear();
		StrategyBot.currentGun = null;
		strategyManager = new TacticalStrategyManager(this);
	}

	Target target(String name, double x, double y)
	{
		Target t = new Target(name, this);
		t.position.set(x, y);
		// The position is stamped with the bot's current time.
		t.lastTimePosition = time;
		StrategyBot.targetList.put(name, t);
		return t;
	}

	public long getTime() { return time; }
	public int getOthers() { return others; }
	public int getRoundNum() { return roundNum; }
	public double getEnergy() { return energy; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getVelocity() { return 0; }
	public double getHeadingRadians() { return heading; }
	public double getGunHeadingRadians() { return gunHeading; }
	public double getRadarHeadingRadians() { return 0; }
	public double getGunHeat() { return 0; }
	public void setTurnGunRightRadians(double radians) { gunTurn = radians; }
	/**
	 * Nothing turns the gun, so the remaining turn stays whatever was last requested.
	 */
	public double getGunTurnRemainingRadians() { return gunTurn; }
	public double getGunTurnRemaining() { return Math.toDegrees(gunTurn); }
	/**
	 * Only the count of shots is kept, while power and strategy are ignored.
	 */
	public void fire(double power, String strategyUsed) { shots++; }
	public double getWidth() { return 36; }
	public double getHeight() { return 36; }
	public double getBattleFieldWidth() { return 800; }
	public double getBattleFieldHeight() { return 600; }
	public void goTo(Coordinate c) { destination = c; }
	public void setTurnRadarRightRadians(double radians) { }
	public void execute() { }
	public void setAdjustGunForRobotTurn(boolean independent) { }
}
