/*
 * Tests the aiming rules on a TestBot whose one target, enemy, stands at (100, 100): the
 * prediction strategies, the shared fire-response table that FireResponseAnalyser reads,
 * AimedGun's firing window, Target's choice of targeting mode, and what
 * DefaultTacticalStrategy.startTurn does with fired bullets. Each test fills only the slots and
 * fields its assertions read.
 */
package djc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;

/**
 * Prediction, the fire-response table, the targeting modes and the bullet bookkeeping.
 */
public class AimingRulesTest
{
	TestBot bot = new TestBot();
	Target enemy = bot.target("enemy", 100, 100);

	{
		// The tables are static and shared by every Target, so each test starts from empty ones;
		// without this, slots filled by one test would feed the next.
		Target.fireResponse = new Position[Target.FIRE_RESPONSE_SIZE][3];
		Target.fireResponseTargetingStrat = new String[Target.FIRE_RESPONSE_SIZE];
	}

	void complete(String mode, boolean hit)
	{
		// A hit names enemy as victim and a miss names none, so updateCompletedBullet counts a hit
		// only when the names match.
		enemy.updateCompletedBullet(new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", hit ? "enemy" : null, false, 0), "enemy", mode));
	}

	Position at(double x, double y)
	{
		Position p = new Position();
		p.set(x, y);
		return p;
	}

	@Test
	public void linearAndCircularPredictionFollowTheEnginesMovement()
	{
		enemy.heading_rad = Math.PI / 2;
		enemy.velocity = 8;
		// Heading pi/2 is east, so sin gives all 8 * 5 = 40 pixels to x and cos gives none to y.
		Coordinate linear = new LinearTargetingStrategy(enemy).predictCoordinate(bot.time, 5);
		assertEquals(140, linear.x, 1e-9);
		assertEquals(100, linear.y, 1e-9);

		enemy.heading_rad = 0;
		enemy.angularVelocity = 0.1;
		// Heading north while turning 0.1 rad a tick, one tick moves about 8 pixels north and
		// drifts about 0.4 east.
		Coordinate circular = new CircularTargetingStrategy(enemy).predictCoordinate(bot.time, 1);
		assertEquals(100.4, circular.x, 0.01);
		assertEquals(108.0, circular.y, 0.02);
	}

	@Test
	public void theNewestCompleteSlotShowsADodgingTarget()
	{
		Target.fireResponse[7][1] = at(100, 100);
		// The newest complete slot, 7, missed by 50 pixels and reads as dodging; a 5-pixel miss
		// does not.
		Target.fireResponse[7][2] = at(150, 100);
		Target.fireResponse[6][1] = at(100, 100);
		Target.fireResponse[6][2] = at(101, 100);
		enemy.currentFireRespPos = 7;
		enemy.fra.analyse();
		assertTrue(enemy.fra.isDodging);

		Target.fireResponse[7][2] = at(105, 100);
		enemy.fra.analyse();
		assertFalse(enemy.fra.isDodging);
	}

	@Test
	public void adjustAimMovesTheAimByWhereTheTargetReallyWent()
	{
		Position shot = new Position(100, 100, 0, 0, 0, enemy.heading_rad, 0, 0, bot.myPos.distanceFrom(enemy.position), 0);
		Target.fireResponse[3][0] = shot;
		Target.fireResponse[3][1] = at(200, 200);
		Target.fireResponse[3][2] = at(250, 200);
		Target.fireResponseTargetingStrat[3] = enemy.targetMode;
		// In slot 3 the target ended 50 pixels east of the aim, so the aim (300, 300) moves to
		// (350, 300).
		Coordinate aim = enemy.fra.adjustAim(new Coordinate(300, 300));
		assertEquals(350, aim.x, 1e-9);
		assertEquals(300, aim.y, 1e-9);

		// No slot matches heading and velocity: a qualifying slot is still used.
		shot.velocity = 8;
		aim = enemy.fra.adjustAim(new Coordinate(300, 300));
		assertEquals(350, aim.x, 1e-9);
		assertEquals("", bot.printed.toString());
	}

	@Test
	public void theAimedGunFiresOnlyWithinThreeDegreesOfTheAimEitherSide()
	{
		AimedGun gun = new AimedGun(bot, null);
		StrategyBot.currentGun = gun;
		bot.currentTarget = enemy;
		gun.setGunRotation();
		assertEquals(0, bot.shots);

		// The first call leaves the gun off the aim and fires nothing; one degree short of the
		// bearing to enemy is inside the window and fires once.
		bot.gunHeading = bot.myPos.headingTo(enemy.position) - Math.toRadians(1);
		gun.setGunRotation();
		assertEquals(1, bot.shots);
	}

	@Test
	public void untriedModesAreTriedThenTheBestHitRateLeads()
	{
		assertEquals("LINEAR", enemy.targetMode);
		complete("AIMED.LINEAR", false);
		// LINEAR missed, so the first untried mode, CIRCULAR, comes next.
		assertEquals("CIRCULAR", enemy.targetMode);
		// BUTTERFLY lacks the AIMED. prefix, so it is ignored and the mode stays.
		complete("BUTTERFLY", true);
		complete("AIMED.CIRCULAR", true);
		complete("AIMED.CIRCULAR_AVG_VEL", false);
		complete("AIMED.PATTERN", false);
		assertEquals("STATIONARY", enemy.targetMode);
		complete("AIMED.STATIONARY", false);
		// With every mode tried, CIRCULAR's 1 hit in 1 shot beats the others at 0.
		assertEquals("CIRCULAR", enemy.targetMode);
		complete("AIMED.CIRCULAR", false);
		complete("AIMED.LINEAR", true);
		complete("AIMED.LINEAR", true);
		// After the first LINEAR hit both modes stand at 1 in 2, and the strict comparison keeps
		// the lower index, LINEAR; the second hit makes it 2 in 3.
		assertEquals("LINEAR", enemy.targetMode);
	}

	@Test
	public void everyBulletIsVisitedEachTurnFinishedOnesCreditedAndImpactPositionsRecorded()
	{
		DefaultTacticalStrategy strategy = (DefaultTacticalStrategy)StrategyBot.strategyManager.availableStrategies.get("DEFAULT");
		AdvancedBullet flying = new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", null, true, 1), "enemy", "AIMED.LINEAR");
		flying.fireRespPos = 5;
		flying.expectedImpactTime = 1;
		AdvancedBullet hit = new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", "enemy", false, 2), "enemy", "AIMED.LINEAR");
		StrategyBot.activeBulletsFired.add(flying);
		StrategyBot.activeBulletsFired.add(hit);

		// The inactive bullet that hit is dropped and credited to LINEAR, index 0; the flying one
		// stays, and its slot 5 has no impact position yet.
		strategy.startTurn();
		assertEquals(1, StrategyBot.activeBulletsFired.size());
		assertEquals(1.0, enemy.modeHits[0], 0);
		assertNull(Target.fireResponse[5][2]);

		strategy.startTurn();
		// On the next turn slot 5 records the enemy's x of 100 and becomes the target's newest
		// complete slot.
		assertEquals(100, Target.fireResponse[5][2].x, 0);
		assertEquals(5, enemy.currentFireRespPos);
	}

	@Test
	public void afterTheRingWrapsTheNewlyRecordedLowSlotIsTheNewest()
	{
		AdvancedBullet wrapped = new AdvancedBullet(new Bullet(0, 0, 0, 1, "me", null, true, 1), "enemy", "AIMED.LINEAR");
		wrapped.fireRespPos = 0;
		wrapped.expectedImpactTime = 0;
		StrategyBot.activeBulletsFired.add(wrapped);
		enemy.currentFireRespPos = 249;
		((DefaultTacticalStrategy)StrategyBot.strategyManager.availableStrategies.get("DEFAULT")).startTurn();
		// Slot 0, filled after slot 249, must count as newest although its index is lower.
		assertEquals(0, enemy.currentFireRespPos);
	}
}
