/*
 * Creates one engine on first use and reuses it; each run listens only while its own battle lasts,
 * so the output collected belongs to that battle alone.
 */
package djc;

import java.io.File;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Runs battles in the real engine, in the Robocode folder the build lays out, and keeps what
 * djc.Aardvark printed and the results.
 */
class Battles extends BattleAdaptor
{
	static RobocodeEngine engine;
	StringBuilder out = new StringBuilder();
	BattleCompletedEvent results;

	static synchronized Battles run(String opponents, int rounds)
	{
		// The robocode.home property overrides the folder; otherwise target/robocode is used.
		if (engine == null)
			engine = new RobocodeEngine(new File(System.getProperty("robocode.home", "target/robocode")));
		Battles battle = new Battles();
		engine.addBattleListener(battle);
		// The true flag waits for the battle to end, so the listener is removed only after its
		// last turn.
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("djc.Aardvark*," + opponents)), true);
		engine.removeBattleListener(battle);
		return battle;
	}

	public void onTurnEnded(TurnEndedEvent event)
	{
		for (IRobotSnapshot robot : event.getTurnSnapshot().getRobots())
			if (robot.getName().startsWith("djc.Aardvark") && robot.getOutputStreamSnapshot() != null)
				out.append(robot.getOutputStreamSnapshot());
	}

	public void onBattleCompleted(BattleCompletedEvent event)
	{
		results = event;
	}
}
