package djc;

/**
 * Executes while parent robot is 'dead', does nothing until 'reincarnated'.
 */
public class DisabledTacticalStrategy
        extends DefaultTacticalStrategy {
    /**
     * Creates and initializes a new instance of the
     * DisabledTacticalStrategy class.
     *
     * @param self Parent robot.
     * @param mgr 'Manager' from which this strategy was instantiated.
     */
    public DisabledTacticalStrategy(StrategyBot self,
            TacticalStrategyManager mgr) {
        super(self, mgr);
        name = "DISABLED";
    }

    /**
     * Prepares parent robot for 'reincarnation'.
     */
    public void startTurn() {
        // Positive energy means the robot is alive again; with more than two opponents it restarts
        // in CORNERS, otherwise in the manager's initial strategy.
        if (self.getEnergy() > 0) {
            if (self.getOthers() > 2) {
                StrategyBot.strategyManager.setStrategy("CORNERS");
            }
            else {
                StrategyBot.strategyManager.setStrategy(StrategyBot.strategyManager.INITIAL);

            }
            StrategyBot.strategyManager.decideStrategyChange();
        }
    }

    public void reset() {
        self.setAdjustGunForRobotTurn(true);

    }

    /**
     * The robot does not move while disabled.
     */
    public void setMovement() {
    }
}
