package djc;

import java.util.Enumeration;
import java.util.Hashtable;

public class TacticalStrategyManager {
    public static final String DEFAULT      = "DEFAULT";     public static final String CORNERS   = "CORNERS";
    public static final String TRON         = "TRON";        public static final String ORBIT    = "ORBIT";     
    public static final String ANTIGRAV     = "ANTIGRAV";    public static final String CORNERS_AG  = "CORNERS_AG";
    public static final String TRON_AG      = "TRON_AG";     public static final String DODGE_AG    = "DODGE_AG";
    public static final String STARTSTOP    = "STARTSTOP";   public static final String DODGE   = "DODGE";
    public static final String VICTORY      = "VICTORY";     public static final String DISABLED   = "DISABLED";
    
    /**
     * This is measured in getTime() ticks. It is both the minimum run before a switch and the
     * minimum use before a strategy is scored.
     */
    public static final double MIN_STRAT_TIME = 150.0;
    
    /**
     * setStrategy and setInitialStrategy fall back to this name when a lookup fails, so it should
     * name a registered strategy.
     */
    public String INITIAL = ANTIGRAV;
    public StrategyBot self = null;
    
    // bot manages its strategies using a hash table for quick retrieval
    public Hashtable availableStrategies = new Hashtable();
    
    // list of "pure" strategies (meaning AG, Corners, Tron, etc) to consider preferring in melee
    // or in 1v1
    
    private String meleeStrategies [] = {ANTIGRAV, CORNERS};
    /**
     * Every name here must be one of the keys seeded in the constructor, or it scores NaN and is
     * never chosen.
     */
    private String oneVoneStrategies [] = {ANTIGRAV, TRON, DEFAULT};
    
    // a hash indexed with a strategy name that returns a double representing the amount of damage
    // done using this strategy
    public static Hashtable accruedDamage = new Hashtable ();
    /**
     * These tables are static, so they are shared by every manager and are zeroed again each time
     * one is constructed.
     */
    public static Hashtable timeStrategyUsed = new Hashtable ();
    public static Hashtable lastTimeStrategyStarted = new Hashtable ();
    public static boolean bStartNewRound = true;
    public int iLastTimeWon = 0;
    public String sLastWinningStrategy = INITIAL;
    
    public TacticalStrategyManager(StrategyBot s) {

        // create strategies, remember them by their name and put them in the hash and 
        // remember which strategy we're using. After constructing a strategy, note that
        // it will at least remember a reference to our self (so we can get access to her)
        // and to the tactical strategy manager that created it
        self = s;
        
        TacticalStrategy defaultTs = new DefaultTacticalStrategy(self, this);
        availableStrategies.put(defaultTs.name, defaultTs);

        TacticalStrategy antiGravTs = new AntiGravTacticalStrategy(self, this);
        availableStrategies.put(antiGravTs.name, antiGravTs);

        TacticalStrategy cornerTs = new CornersTacticalStrategy(self, this);
        availableStrategies.put(cornerTs.name, cornerTs);
        
        TacticalStrategy tronTs = new TronTacticalStrategy(self, this);
        availableStrategies.put(tronTs.name, tronTs);
        
        TacticalStrategy victoryTs = new VictoryTacticalStrategy(self, this);
        availableStrategies.put(victoryTs.name, victoryTs);
        
        TacticalStrategy disabledTs = new DisabledTacticalStrategy(self, this);
        availableStrategies.put(disabledTs.name, disabledTs);
        
        // An INITIAL name that was not registered falls back to DISABLED, so currentStrategy is
        // never null after construction.
        TacticalStrategy selectedTs = (TacticalStrategy)availableStrategies.get(INITIAL);
        if (selectedTs == null) {
            selectedTs = disabledTs;
        }
        StrategyBot.currentStrategy = selectedTs;
        
        // create hashes for each strategy to keep track of how much time each has been used
        // for and how much damage has been done using each strategy
        
        Double initialDouble = new Double(0.0);
        
        // Only these eight names are tracked. VICTORY and DISABLED have no entries here, so they
        // always score NaN.
        accruedDamage.put(DEFAULT      , initialDouble);
        accruedDamage.put(ANTIGRAV     , initialDouble);
        accruedDamage.put(DODGE_AG     , initialDouble);
        accruedDamage.put(TRON         , initialDouble);
        accruedDamage.put(CORNERS      , initialDouble);
        accruedDamage.put(ORBIT        , initialDouble);
        accruedDamage.put(STARTSTOP    , initialDouble);
        accruedDamage.put(DODGE        , initialDouble);

        timeStrategyUsed.put(DEFAULT      , initialDouble);
        timeStrategyUsed.put(ANTIGRAV     , initialDouble);
        timeStrategyUsed.put(DODGE_AG     , initialDouble);
        timeStrategyUsed.put(TRON         , initialDouble);
        timeStrategyUsed.put(CORNERS      , initialDouble);
        timeStrategyUsed.put(ORBIT        , initialDouble);
        timeStrategyUsed.put(STARTSTOP    , initialDouble);
        timeStrategyUsed.put(DODGE        , initialDouble);

        lastTimeStrategyStarted.put(DEFAULT      , initialDouble);
        lastTimeStrategyStarted.put(ANTIGRAV     , initialDouble);
        lastTimeStrategyStarted.put(DODGE_AG     , initialDouble);
        lastTimeStrategyStarted.put(TRON         , initialDouble);
        lastTimeStrategyStarted.put(CORNERS      , initialDouble);
        lastTimeStrategyStarted.put(ORBIT        , initialDouble);
        lastTimeStrategyStarted.put(STARTSTOP    , initialDouble);
        lastTimeStrategyStarted.put(DODGE        , initialDouble);

    }
    
    public void setStrategy(String stratName) {
        if (stratName != StrategyBot.currentStrategy.name) {
            self.out.println("Switching to strategy: " + stratName);
            TacticalStrategy selectedTs = (TacticalStrategy)availableStrategies.get(stratName);
            if (selectedTs == null) {
                selectedTs = (TacticalStrategy)availableStrategies.get(INITIAL);
            }
            // The entry is taken out and put back with the elapsed time added. For example, 40
            // stored plus (300 - 250) running gives 90.
            Double timeUsed = (Double)timeStrategyUsed.remove(StrategyBot.currentStrategy.name);
            Double oldStartSwitchInTime = (Double)lastTimeStrategyStarted.get(StrategyBot.currentStrategy.name);
            
            if ((timeUsed != null) && (oldStartSwitchInTime != null)) {
                double dAdditionalTimeUsed = self.getTime() - oldStartSwitchInTime.doubleValue();
                timeStrategyUsed.put(StrategyBot.currentStrategy.name, new Double(timeUsed.doubleValue() + dAdditionalTimeUsed));
            }
            
            // now switch
            StrategyBot.currentStrategy = selectedTs;
            // The switch-in time is written even for names the constructor did not seed, such as
            // VICTORY. That keeps decideStrategyChange from reading a null start time.
            lastTimeStrategyStarted.put(selectedTs.name, new Double(self.getTime()));
            // This is zeroed on every switch, so the 13 and 30 damage thresholds measure only the
            // current use.
            StrategyBot.currentStrategy.accruedDamageThisUse = 0.0;
            StrategyBot.currentStrategy.reset();
        }
    }
    
    /**
     * This function basically calls the virtual function reset() for each strategy we are managing.
     * This should happen when we switch rounds.
     */
    public void reset() {
      // This lets the next decideStrategyChange ignore the minimum-run guard. setInitialStrategy
      // clears it again.
      bStartNewRound = true;
      
      // getTime() starts again at 0 every round, so every start time becomes this round's first tick.
      Enumeration names = lastTimeStrategyStarted.keys();
      while (names.hasMoreElements()) {
         lastTimeStrategyStarted.put(names.nextElement(), new Double(self.getTime()));
      }
      
      Enumeration ts = availableStrategies.elements();
      
      while (ts.hasMoreElements()) {
         TacticalStrategy strategy = (TacticalStrategy)ts.nextElement();
         strategy.self = self;
         strategy.reset();
      }
    }
    
    /**
     * Reset stats designed to reset the damage done and time used while running
     * a particular strategy so that when we populate them again over the course of
     * a 1v1 battle, they actually represent accurately the behavior running that
     * strategy yields.
     */
    public void resetStats() {
        if (self.bOneVOne) {
            for (int i = 0; i < oneVoneStrategies.length; i++) {
                // Only names that already have an entry are zeroed. Missing names are not added.
                Double oldAccrued = (Double)accruedDamage.remove(oneVoneStrategies[i]);
                if (oldAccrued != null) {
                    accruedDamage.put(oneVoneStrategies[i], new Double(0.0));
                }
                Double oldTimeUsed = (Double)timeStrategyUsed.remove(oneVoneStrategies[i]);
                if (oldTimeUsed != null) {
                    timeStrategyUsed.put(oneVoneStrategies[i], new Double(0.0));
                }
                Double oldStartSwitchInTime = (Double)lastTimeStrategyStarted.remove(oneVoneStrategies[i]);
                if (oldStartSwitchInTime != null) {                    
                    lastTimeStrategyStarted.put(oneVoneStrategies[i], new Double(0.0));
                }
            }
        } else {
            // do nothing for now
        }
    }
    
    public void setInitialStrategy() {
        // In round 0 there are no scores yet, so melee starts in corners and 1v1 starts in
        // INITIAL.
        if (self.getRoundNum()== 0) {
            TacticalStrategy selectedTs = null;
            
            // first round: corners in melee, otherwise the initial strategy
            if  (self.getOthers() >= 2)  {
                selectedTs = (TacticalStrategy)availableStrategies.get(CORNERS);
            } else {
                selectedTs = (TacticalStrategy)availableStrategies.get(INITIAL);
            }

            if (selectedTs == null) {
                selectedTs = (TacticalStrategy)availableStrategies.get(INITIAL);
            }
           
            StrategyBot.currentStrategy = selectedTs;
            
            self.out.println("Initializing first round with strategy: "+ StrategyBot.currentStrategy.name);
            StrategyBot.currentStrategy.accruedDamageThisUse = 0.0;
        } else {
            
            // now in any other round of a battle, if there are other bots left, initialize
            // strategy to the same one we have been using or if that's not possible 
            // the one that has yielded the best score in terms of damage per time used

            if (self.getOthers() >= 2) {
            
              StrategyBot.currentStrategy = (TacticalStrategy)availableStrategies.get(CORNERS);
              self.out.println("Initializing current round melee with strategy: " + StrategyBot.currentStrategy.name);
            } else {
              // A VICTORY left over from the previous round is replaced before adaptivity runs.
              if (StrategyBot.currentStrategy == null || StrategyBot.currentStrategy.name == VICTORY) {
                // use our tried and true default strategy
                StrategyBot.currentStrategy = (TacticalStrategy)availableStrategies.get(INITIAL);
              }
              decideStrategyChange();// let our adaptivity routine take over
              self.out.println("Initializing current round 1v1 with strategy: " + StrategyBot.currentStrategy.name);
            }
        }
        
        bStartNewRound = false;
    }
    
    /**
     * Lower is better. This returns NaN when any of the three tables lacks the name, and NaN never
     * passes the "<" test in the selection loops, so untracked names such as VICTORY can never be
     * chosen there. It returns 0.0 when the strategy has run for MIN_STRAT_TIME ticks or less,
     * which makes untried strategies win the selection.
     */
    public final double getStrategyEvasiveness(String stratName) {
        Double timeUsed = (Double)timeStrategyUsed.get(stratName); 
        Double accruedDmg = (Double)accruedDamage.get(stratName);
        Double oldStartSwitchInTime = (Double)lastTimeStrategyStarted.get(stratName);
        
        if ((timeUsed == null) || (accruedDmg == null) || (oldStartSwitchInTime == null)) {
            return Double.NaN;        
        }
        
        // be sure we've used this one for a sufficient amount of time, counting the running
        // time of the current strategy as well
        if (((timeUsed.doubleValue() > MIN_STRAT_TIME) && (stratName != StrategyBot.currentStrategy.name)) 
                || (stratName == StrategyBot.currentStrategy.name) && (timeUsed.doubleValue() + 
                        (self.getTime()-oldStartSwitchInTime) > MIN_STRAT_TIME)) {
            if (stratName == StrategyBot.currentStrategy.name) {
                // For the running strategy, the time since it started is added in. For example, 26
                // damage over 100 stored ticks plus 100 running ticks gives 100*26/200 = 13.0.
                return (100.0*accruedDmg.doubleValue()/(timeUsed.doubleValue() + (self.getTime() - oldStartSwitchInTime)));
            } else {
                return (100.0*accruedDmg.doubleValue()/timeUsed.doubleValue());
            }
        }
        
        // not used long enough to judge yet
        return 0.0d;
    }

    public void decideStrategyChange() {
        String bestStrat = "";
        double lowestScore = Double.MAX_VALUE;
        double currentRatio = Double.MAX_VALUE;
        int others = self.getOthers();
        Double startedAt = (Double)lastTimeStrategyStarted.get(StrategyBot.currentStrategy.name);
        
        // bStartNewRound skips this minimum-run guard while a round is starting.
        // setInitialStrategy calls this method before clearing the flag. startedAt must not be
        // null, so the current strategy needs an entry in lastTimeStrategyStarted.
        if (((self.getTime() - startedAt.doubleValue()) < MIN_STRAT_TIME) && (!bStartNewRound)) {
           // don't switch strategies too soon after the last switch
           return;
        }
        // are we the last bot remaining and do we (the team) have no more inbound bullets?
        if ((others == 0) && (self.inboundBulletList.size() == 0)) {
            // if so, declare ourselves victor and bask in the warm glow of a new plasma floor lamp
            setStrategy(VICTORY);
        } else if ((others == 0) && (self.inboundBulletList.size() != 0)) {
            // bullets still in flight, keep evading
            setStrategy(ANTIGRAV);
        } else if (others == 1) {
            
            // we're in a 1v1 scenario so we'll make the assumption that the other bot is the target
            // NOTE: this is problematic if for example a Droid is out there

            // the strategy we're currently using might have taken us who knows where, so
            // if we don't have a target, we should get one quickly
            if ((self.currentTarget == null) || (!self.currentTarget.isAlive)) {
                // A full radar turn followed by execute() ends this tick, so the target can be
                // picked up before the choice below.
                self.setTurnRadarRightRadians(2.0d * Math.PI);
                self.execute(); // let's make sure we got a target before continuing
            }
            // Corners is always re-evaluated. Any other strategy is kept while the damage accrued
            // since it was switched in stays under 13.
            if ((StrategyBot.currentStrategy.accruedDamageThisUse < 13.0d) && (StrategyBot.currentStrategy.name != CORNERS)) {
                // little damage so far, we'll keep using our current strategy unless
                // our current strategy is corners, the "never rest on our laurels" strategy
                return;
            } else {
                // ..then maybe we should consider a new strategy
                // reset bestStrat and currentRatio
                bestStrat = "";
                lowestScore = Double.MAX_VALUE;
                currentRatio = Double.MAX_VALUE;
                // The test is strictly "<", so on a tie the earlier entry in oneVoneStrategies
                // wins, and array order decides between strategies that both score 0.0.
                for (int i = 0; i < oneVoneStrategies.length; i++) {
                    currentRatio = getStrategyEvasiveness(oneVoneStrategies[i]);
                    if (currentRatio < lowestScore) {
                        bestStrat = oneVoneStrategies[i];
                        lowestScore = currentRatio;
                    }
                }
                // If every candidate scored NaN, bestStrat is still "", and setStrategy then falls
                // back to INITIAL.
                setStrategy(bestStrat);
            }
        } else {
            // we're in a melee scenario, this is different than in a 1v1 scenario
            
            // if our current strategy is corners and we're drawing plenty of attention
            // from the other bots, then that strategy must not work great
            if ((StrategyBot.currentStrategy.name == CORNERS)
                    && ((StrategyBot.currentStrategy.accruedDamageThisUse < 30.0d) || (self.getEnergy() > 65.0d))) {
                return;
            }
            if (StrategyBot.currentStrategy.accruedDamageThisUse < 13.0d) {
                // nice job, we won't fix what ain't broke
                return;
            }
            // ..then maybe we should consider a new strategy
            // reset bestStrat and currentRatio
            bestStrat = "";
            lowestScore = Double.MAX_VALUE;
            currentRatio = Double.MAX_VALUE;
            for (int i = 0; i < meleeStrategies.length; i++) {
                 currentRatio = getStrategyEvasiveness(meleeStrategies[i]);
                 if (currentRatio < lowestScore) {
                     bestStrat = meleeStrategies[i];
                     lowestScore = currentRatio;
                 }
            }
            setStrategy(bestStrat);
        }
    }
}
