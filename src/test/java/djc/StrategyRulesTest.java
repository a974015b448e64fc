/*
 * Tests the strategy manager, the gun manager and the anti-gravity move on a TestBot, setting the
 * clock, round number and enemy count by hand between calls. The manager is the static
 * StrategyBot.strategyManager, so each test sets the state its assertions read.
 */
package djc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;
import robocode.HitRobotEvent;

/**
 * Strategy choice, gun choice and the anti-gravity move, on the project's own classes.
 */
public class StrategyRulesTest
{
	TestBot bot = new TestBot();
	TacticalStrategyManager manager = StrategyBot.strategyManager;

	@Test
	public void evasivenessIsNaNUntrackedZeroUntriedAndDamagePerTimeAfterwards()
	{
		assertTrue(Double.isNaN(manager.getStrategyEvasiveness("VICTORY")));
		TacticalStrategyManager.accruedDamage.put("ANTIGRAV", new Double(26));
		bot.time = 100;
		assertEquals(0.0, manager.getStrategyEvasiveness("ANTIGRAV"), 0);
		bot.time = 200;
		// Both figures are damage per 100 ticks: 26 * 100 / 200 = 13, and for TRON 30 * 100 / 300
		// = 10.
		assertEquals(13.0, manager.getStrategyEvasiveness("ANTIGRAV"), 1e-9);
		TacticalStrategyManager.accruedDamage.put("TRON", new Double(30));
		TacticalStrategyManager.timeStrategyUsed.put("TRON", new Double(300));
		assertEquals(10.0, manager.getStrategyEvasiveness("TRON"), 1e-9);
	}

	@Test
	public void damageBookedByHitsSwitchesToAnUntriedStrategyAfterTheMinimumRun()
	{
		TacticalStrategyManager.bStartNewRound = false;
		Target enemy = bot.target("enemy", 100, 100);
		bot.time = 200;
		// A power-2 bullet does 4 * 2 + 2 * (2 - 1) = 10 damage.
		enemy.updateFromHitByBullet(2, bot.time, 0, bot.myPos);
		assertEquals(10.0, StrategyBot.currentStrategy.accruedDamageThisUse, 1e-9);
		manager.decideStrategyChange();
		assertEquals("ANTIGRAV", StrategyBot.currentStrategy.name);

		enemy.updateFromHitByBullet(1, bot.time, 0, bot.myPos);
		// ANTIGRAV's entry grows by the 4 damage of a power-1 bullet, from 10 to 14.
		assertEquals(14.0, ((Double)TacticalStrategyManager.accruedDamage.get("ANTIGRAV")).doubleValue(), 1e-9);
		manager.decideStrategyChange();
		assertEquals("TRON", StrategyBot.currentStrategy.name);
		assertTrue(bot.printed.toString().contains("Switching to strategy: TRON"));

		bot.time = 250;
		// Two power-3 hits of 16 damage each at tick 250 still leave TRON in place.
		enemy.updateFromHitByBullet(3, bot.time, 0, bot.myPos);
		enemy.updateFromHitByBullet(3, bot.time, 0, bot.myPos);
		manager.decideStrategyChange();
		assertEquals("TRON", StrategyBot.currentStrategy.name);

		bot.time = 400;
		bot.others = 0;
		manager.decideStrategyChange();
		assertEquals("VICTORY", StrategyBot.currentStrategy.name);
	}

	@Test
	public void aLaterRoundCountsTheMinimumRunFromItsOwnClock()
	{
		bot.time = 900;
		manager.setStrategy("TRON");
		bot.time = 0;
		bot.roundNum = 1;
		manager.reset();
		manager.setInitialStrategy();
		assertEquals("TRON", StrategyBot.currentStrategy.name);

		bot.time = 200;
		bot.target("enemy", 100, 100).updateFromHitByBullet(3, bot.time, 0, bot.myPos);
		manager.decideStrategyChange();
		// TRON was set at tick 900 of the last round; at tick 200 of this round a 16-damage hit
		// switches it, so its run is counted from this round's clock.
		assertEquals("ANTIGRAV", StrategyBot.currentStrategy.name);
	}

	@Test
	public void aLaterMeleeRoundStartsInCornersWhateverTheLastRoundEndedIn()
	{
		bot.others = 3;
		bot.roundNum = 1;
		manager.setStrategy("VICTORY");
		manager.setInitialStrategy();
		assertEquals("CORNERS", StrategyBot.currentStrategy.name);
	}

	@Test
	public void theRadarTurnsToTheTargetSeenLongestAgoInMeleeAndToARobotWeRanInto()
	{
		DefaultTacticalStrategy strategy = (DefaultTacticalStrategy)manager.availableStrategies.get("DEFAULT");
		bot.others = 2;
		bot.target("east", 500, 300);
		bot.time = 10;
		bot.currentTarget = bot.target("north", 400, 400);
		strategy.setScan();
		// The target east was created before the clock reached 10, so it was seen longest ago; the
		// expected offset is a quarter turn plus the wobble.
		assertEquals(Math.PI / 2 + Math.toRadians(DefaultTacticalStrategy.RADAR_WOBBLE), strategy.radarOffset, 1e-9);

		bot.heading = Math.PI / 2;
		strategy.onHitRobot(new HitRobotEvent("north", 0, 100, false));
		// A robot dead ahead, at bearing 0, of a body heading pi/2 lies at pi/2, and no wobble is
		// added.
		assertEquals(Math.PI / 2, strategy.radarOffset, 1e-9);
	}

	@Test
	public void gunIsAimedInMeleeAndButterflyInALaterDuelRoundAfterOneHitInSeven()
	{
		GunManager guns = new GunManager(bot);
		Target enemy = bot.target("enemy", 100, 100);
		// Each shot names the mode then leading, so all seven count as aimed shots; one of them
		// hits.
		for (int i = 0; i < 7; i++)
			enemy.updateCompletedBullet(new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", i == 0 ? "enemy" : null, false, i), "enemy", "AIMED." + enemy.targetMode));

		bot.others = 3;
		bot.roundNum = 1;
		// One hit in seven equals MIN_AIMED_HIT_RATE, low enough for BUTTERFLY, yet a melee and a
		// duel's first round still take AIMED.
		guns.reset();
		assertEquals("AIMED", StrategyBot.currentGun.name);
		bot.others = 1;
		bot.roundNum = 0;
		guns.reset();
		assertEquals("AIMED", StrategyBot.currentGun.name);
		bot.roundNum = 1;
		guns.reset();
		assertEquals("BUTTERFLY", StrategyBot.currentGun.name);
		assertTrue(bot.printed.toString().contains("Switching to gun: BUTTERFLY"));

		enemy.updateCompletedBullet(new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", "enemy", false, 8), "enemy", "AIMED." + enemy.targetMode));
		// An eighth shot that hits lifts the rate to 2 / 8 = 0.25, above one in seven, so AIMED
		// returns.
		guns.reset();
		assertEquals("AIMED", StrategyBot.currentGun.name);
	}

	@Test
	public void antiGravitySendsTheRobotAwayFromAWallAndFromAnIncomingBullet()
	{
		AntiGravTacticalStrategy antiGrav = (AntiGravTacticalStrategy)manager.availableStrategies.get("ANTIGRAV");
		bot.others = 3;
		bot.myPos.set(40, 300);
		antiGrav.setMovement();
		// At 40 pixels from the left edge, the destination must lie more than 50 pixels further
		// right.
		assertTrue(bot.destination.x > 40 + 50);

		bot.myPos.set(400, 300);
		IncomingBullet bullet = new IncomingBullet("DIRECT_enemy_0");
		bullet.set(400, 340);
		bot.inboundBulletList.put(bullet.name, bullet);
		antiGrav.setMovement();
		// In GravPoint's sum a bullet 40 pixels north pushes with -2000 / 40 = -50 along the line
		// from it, which adds +50 to y. That vector is subtracted from the position, so the
		// destination lies south.
		assertTrue(bot.destination.y < 300 - 50);
	}
}
