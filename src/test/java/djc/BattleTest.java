/*
 * Runs a four-round duel against sample.Fire and a two-round melee against four samples, once for
 * the whole class, then checks the robot's printed strategy and gun lines, its totals, and that
 * the output holds no exception.
 */
package djc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs, in the real engine: one duel and one melee, read from the robot's own output.
 */
public class BattleTest
{
	static Battles duel;
	static Battles melee;

	@BeforeClass
	public static void fight()
	{
		duel = Battles.run("sample.Fire", 4);
		melee = Battles.run("sample.SpinBot,sample.Crazy,sample.Walls,sample.Tracker", 2);
	}

	/** The last number that follows 'label' in the output. */
	static int last(Battles battle, String label)
	{
		// Each match overwrites value, so the last one wins; a label that never appears gives -1,
		// which fails every > 0 check.
		Matcher m = Pattern.compile(label + " (\\d+)").matcher(battle.out);
		int value = -1;
		while (m.find())
			value = Integer.parseInt(m.group(1));
		return value;
	}

	static void assertNoException(Battles battle)
	{
		// (?s) lets . cross lines, so any Exception or djc stack frame anywhere in the output
		// fails, with the whole output as the message.
		assertFalse(battle.out.toString(), battle.out.toString().matches("(?s).*(Exception|at djc\\.).*"));
	}

	@Test
	public void duelStartsInAntiGravAndReportsItsStats()
	{
		assertTrue(duel.out.indexOf("Initializing first round with strategy: ANTIGRAV") >= 0);
		assertTrue(duel.out.indexOf("Initializing current round 1v1 with strategy: ") >= 0);
		assertTrue(last(duel, "Totals: fired") > 0);
		assertTrue(last(duel, "enemyFires Detected") > 0);
		assertNoException(duel);
	}

	@Test
	public void meleeStartsEveryRoundInCorners()
	{
		assertTrue(melee.out.indexOf("Initializing first round with strategy: CORNERS") >= 0);
		assertTrue(melee.out.indexOf("Initializing current round melee with strategy: CORNERS") >= 0);
		assertNoException(melee);
	}

	@Test
	public void damageTakenSwitchesToAnotherOneOnOneStrategy()
	{
		assertTrue(duel.out.toString(), duel.out.toString().matches("(?s).*Switching to strategy: (TRON|DEFAULT).*"));
	}

	@Test
	public void aimedShotsHitInEveryRound()
	{
		Matcher m = Pattern.compile("Totals: fired \\d+ hit (\\d+)").matcher(duel.out);
		int rounds = 0, hits = 0;
		while (m.find())
		{
			// Each hit total must exceed the one before, so every round adds at least one hit;
			// four rounds must give at least four lines.
			assertTrue(duel.out.toString(), Integer.parseInt(m.group(1)) > hits);
			hits = Integer.parseInt(m.group(1));
			rounds++;
		}
		assertTrue(rounds >= 4);
	}
}
