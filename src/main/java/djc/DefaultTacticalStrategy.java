package djc;

import java.util.Enumeration;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Base class for tactical strategies, provides default event handling and
 * movement operations.
 */
public class DefaultTacticalStrategy extends TacticalStrategy {
    /**
     * Used as the minimum in pickNewLocation, where each axis offset is min plus a random fraction
     * of (range - min); with 120 and 60 that gives a magnitude between 60 and 120 pixels.
     */
    public static final double MIN_DISTANCE = 120.0;

    public static final double MAX_DISTANCE_RANGE = 60.0;
    public static final double SCAN_TIME_THRESHHOLD = 20.0;
    public static final double RADAR_WOBBLE = 22.5;

    /**
     * 2π asks the radar for a full turn, the value used whenever no target is being tracked.
     */
    double radarOffset = 2 * Math.PI;
    /**
     * Set by onHitRobot so the next setScan keeps the offset aimed at the collision; setScan
     * clears it after one use.
     */
    boolean hitRobot = false;

    /**
     * Creates and initializes a new instance of the DefaultTacticalStrategy
     * class.
     *
     * @param self Parent robot.
     * @param mgr 'Manager' from which this strategy was instantiated.
     */
    public DefaultTacticalStrategy(StrategyBot self,
            TacticalStrategyManager mgr) {
        super(self, mgr);
        name = "DEFAULT";
    }

    /**
     * Executes optional clean-up operations at the end of the strategy's
     * processing cycle.
     */
    public void endTurn() {
    }

    /**
     * Handles the parent robot hitting a wall; does nothing by default.
     *
     * @param hwe Event characteristics.
     */
    public void onHitWall(HitWallEvent hwe) {
    }

    /**
     * Resets the strategy's data stores.
     */
    public void reset() {
        // Lets the gun turn independently of the body.
        self.setAdjustGunForRobotTurn(true);
    }

    /**
     * Performs initial processing at the beginning of each execution cycle,
     * such as synchronizing the parent robot's movement.
     */
    public void startTurn() {
        // Any exception ends this turn's bookkeeping where it occurs and is dropped without
        // output.
        try {
            int i;
            self.myPos.set(self.getX(), self.getY());
            self.myselfAsTarget.position.set(self.getX(), self.getY());
            double currentVelocity = self.getVelocity();
            double currentHeading_rad = self.getHeadingRadians();
            double currentTime = self.getTime();
            self.myselfAsTarget.velocity = currentVelocity;
            self.myselfAsTarget.heading_rad = currentHeading_rad;

            self.myselfAsTarget.ma.update(self.myPos, currentVelocity,
                    currentHeading_rad, currentTime);

            // This update takes the tick as an int.
            self.myselfAsTarget.pa.update(self.myPos,
                    currentVelocity, currentHeading_rad,
                    (int) currentTime);

            // Move all incoming bullets and drop those that left the field.
            Target t = null;
            for (Enumeration ee = self.inboundBulletList.elements();
                    ee.hasMoreElements();) {
                IncomingBullet bullet = (IncomingBullet) ee.nextElement();
                bullet.updatePosition(self.getTime());
                if (bullet.offField()) {
                    self.inboundBulletList.remove(bullet.name);
                }
            }
            // Record fire responses and complete finished bullets
            Position c;
            int lastIndex = StrategyBot.activeBulletsFired.size() - 1;
            // Walked from the newest down, so removing an entry skips none of the others.
            for (i = lastIndex; i >= 0; i--) {
                AdvancedBullet ab = (AdvancedBullet) StrategyBot.activeBulletsFired.get(i);
                // Runs only when the bullet's expected impact time has reached 0 and it owns a
                // fire-response slot (-1 means none). The countdown below runs every turn and
                // moves the value off 0, so the fired-from position is recorded once per bullet.
                if ((ab.expectedImpactTime == 0) && (ab.fireRespPos != -1)) {
                    // Targets are created on demand in the static targetList, so an unscanned name
                    // still gets an entry.
                    if (StrategyBot.targetList.containsKey(ab.targetName)) {
                        t = (Target) StrategyBot.targetList.get(ab.targetName);
                    }
                    else {
                        t = new Target(ab.targetName, self);
                        StrategyBot.targetList.put(ab.targetName, t);
                    }
                    // Column 2 of the shared fire-response table is the fired-from position read
                    // by FireResponseAnalyser; it is filled once with the target's current
                    // position, and currentFireRespPos moves to this slot, across the ring's wrap too.
                    if (Target.fireResponse[ab.fireRespPos][2] == null) {
                        //Create a null position
                        c = new Position();
                        c.x = t.position.x;
                        c.y = t.position.y;
                        Target.fireResponse[ab.fireRespPos][2] = c;
                        t.currentFireRespPos = ab.fireRespPos;
                    }
                }
                ab.expectedImpactTime--;
                // A bullet the engine no longer reports active has hit, missed or left the field;
                // it is removed from the shared list and credited to its target.
                if (!ab.b.isActive()) {
                    //Bullet done, so compute bullet hit
                    ab = (AdvancedBullet) StrategyBot.activeBulletsFired.remove(i);
                    if (StrategyBot.targetList.containsKey(ab.targetName)) {
                        t = (Target) StrategyBot.targetList.get(ab.targetName);
                    }
                    else {
                        t = new Target(ab.targetName, self);
                        StrategyBot.targetList.put(ab.targetName, t);
                    }
                    t.updateCompletedBullet(ab);
                }
            }
        }
        catch (Exception e) {
        }
    }

    public void setMovement() {
        // Once the last shot's expected pass time is reached, full speed (the engine's maximum) is
        // allowed again.
        if (self.getTime() >= lastShotPassesAt) {
            myMaxVelocity = Rules.MAX_VELOCITY;
        }
        // Only Tron slows to myTurnVelocity, and only while more than RADAR_WOBBLE (22.5) degrees
        // of body turn remain.
        if (this instanceof TronTacticalStrategy) {
            self.setMaxVelocity(Math.abs(self.getTurnRemaining()) > RADAR_WOBBLE ?
                    myTurnVelocity : myMaxVelocity);
        }
        else {
            self.setMaxVelocity(myMaxVelocity);
        }

        // A new destination is picked only after the previous move has finished.
        if (self.getDistanceRemaining() == 0) {
            self.goTo(pickNewLocation(MIN_DISTANCE, MAX_DISTANCE_RANGE));
        }

    }

    public Coordinate pickNewLocation(double min, double range) {
        double dx = self.random.nextDouble() * (range - min) + min;
        double dy = self.random.nextDouble() * (range - min) + min;
        double fieldWidth = self.getBattleFieldWidth();
        double fieldHeight = self.getBattleFieldHeight();
        double botHalfWidth = self.getWidth() / 2;

        // Random signs place the point in any of the four diagonal quadrants around the robot.
        if (self.random.nextBoolean()) {
            dx = -dx;
        }
        if (self.random.nextBoolean()) {
            dy = -dy;
        }

        Coordinate newPos = new Coordinate(self.getX() + dx,
                self.getY() + dy);

        // Each off-field check moves one axis by twice its offset, mirroring it across the robot's
        // position; the third check moves x by the same amount again.
        if (newPos.offField(fieldWidth, fieldHeight, botHalfWidth)) {
            newPos.x = newPos.x - 2 * dx;
        }
        if (newPos.offField(fieldWidth, fieldHeight, botHalfWidth)) {
            newPos.y = newPos.y - 2 * dy;
        }
        if (newPos.offField(fieldWidth, fieldHeight, botHalfWidth)) {
            newPos.x = newPos.x - 2 * dx;
        }
        return newPos;
    }

    /**
     * Called from event handlers when parent robot detects that a target has
     * fired a bullet.
     *
     * @param t 'Identified' characteristics of target.
     * @param power Power of detected shot.
     */
    public void enemyFired(Target t, double power) {
        // Each detected shot spawns virtual bullets: one aimed straight at us and, below, one
        // aimed where our own movement pattern predicts.
        StrategyBot.enemyFiredEvents++;

        //Create incoming bullet ala direct targeting
        IncomingBullet ib1 = new IncomingBullet("DIRECT_" + t.name + "_" +
                (int) self.getTime());
        ib1.set(t.position.x, t.position.y);
        ib1.velocity = MathHelper.getShotVelocity(power);
        ib1.heading_rad = t.position.headingTo(self.myPos);
        ib1.lastTimePosition = self.getTime();
        // Names combine target and tick, so a second shot by the same target in the same tick
        // replaces the first entry.
        self.inboundBulletList.put(ib1.name, ib1);

        // Within 3 pixels only the direct bullet is created.
        if (self.myPos.distanceFrom(t.position) > 3) {
            //Create incoming bullet ala predictive targeting

            IncomingBullet ib = new IncomingBullet("PREDICTIVE_" + t.name + "_" +
                    (int) self.getTime());

            //Bullet starts at the enemy's position at the time of firing.
            ib.set(t.position.x, t.position.y);
            ib.velocity = MathHelper.getShotVelocity(power);

            //Compute absolute firing angle of bullet at the time of firing
            double d = self.myPos.distanceFrom(t.position);
            // If the prediction throws, our own heading is used as the bullet heading.
            try {
                ib.heading_rad = self.myselfAsTarget.aimHere(t.position, power, d,
                        self.getTime(), self.getBattleFieldWidth(),
                        self.getBattleFieldHeight());
            }
            catch (Exception e) {
                ib.heading_rad = self.getHeadingRadians();
            }
            ib.lastTimePosition = self.getTime();

            self.inboundBulletList.put(ib.name, ib);
        }
    }

    /**
     * Process the turn radar function.
     */
    public void setScan() {
        if (!hitRobot) {
            // The radar spins fully while there is no current target or some living opponent has
            // never been entered into targetList.
            if ((self.currentTarget == null)
                    || (self.getOthers() > StrategyBot.targetList.size())
                    ) {
                radarOffset = 2 * Math.PI;
            }
            else {
                Target targetToScan;
                if (self.getOthers() > 1) {
                    targetToScan = findOldestTarget();
                }
                //Only one other robot alive
                else {
                    targetToScan = self.currentTarget;
                }

                // A target seen within the last 20 ticks is tracked; an older one triggers a full
                // sweep.
                if (self.getTime() - targetToScan.lastTimePosition <
                        SCAN_TIME_THRESHHOLD) {
                    //Scan for selected target every RADAR_WOBBLE degrees until acquired.
                    radarOffset = MathHelper.normalizeBearing(
                            self.myPos.headingTo(targetToScan.position) -
                            self.getRadarHeadingRadians());
                    // The offset is pushed 22.5 degrees past the target in the direction of travel
                    // so the beam sweeps across the target each turn.
                    if (radarOffset < 0) {
                        radarOffset -=
                                Math.toRadians(DefaultTacticalStrategy.RADAR_WOBBLE);
                    }
                    else {
                        radarOffset +=
                                Math.toRadians(DefaultTacticalStrategy.RADAR_WOBBLE);
                    }

                    // Brought back into normalizeBearing's range in case the extra 22.5 degrees
                    // carried it past the limit.
                    radarOffset = MathHelper.normalizeBearing(radarOffset);
                }
                else {
                    radarOffset = 2 * Math.PI;
                }
            }
        }

        //Update the radar based on the radarOffset value.
        self.setTurnRadarRightRadians(radarOffset);
        // hitRobot affects only one setScan call.
        hitRobot = false;

    }

    /**
     * Performs default handling when parent robot has scanned an enemy robot.
     *
     * @param sre Event characteristics.
     */
    public void onScannedRobot(ScannedRobotEvent sre) {
        Target t = null;
        if (StrategyBot.targetList.containsKey(sre.getName())) {
            t = (Target) StrategyBot.targetList.get(sre.getName());
        }
        else {
            t = new Target(sre.getName(), self);
            StrategyBot.targetList.put(sre.getName(), t);
        }

        // Refreshed on every event because targetList is static and outlives the robot instance,
        // which the engine recreates each round.
        t.self = self;

        //Update transitive information
        double theirHeading = sre.getHeadingRadians();
        // Absolute bearing; with the engine's compass (0 north, clockwise) x uses sin and y uses
        // cos, so bearing π/2 at 100 px puts the enemy 100 px east.
        double theirBearing = (self.getHeadingRadians() +
                sre.getBearingRadians()) % ((Math.PI) * 2);
        double theirDistance = sre.getDistance();
        double theirX = (self.getX() + (Math.sin(theirBearing) * theirDistance));
        double theirY = (self.getY() + (Math.cos(theirBearing) * theirDistance));
        Coordinate theirPosition = new Coordinate(theirX, theirY);
        double theirVelocity = sre.getVelocity();
        double theirEnergy = sre.getEnergy();
        boolean isAGAttacking = false;
        boolean isBeingScanned = true;
        // Only the anti-gravity strategy reports itself as attacking.
        if (this instanceof AntiGravTacticalStrategy) {
            isAGAttacking = true;
        }

        // An energy drop of 0.08 to 3 between scans is read as a shot of that power, e.g. 100 to
        // 98 means power 2. The check must come before updateFromScan is given the new energy.
        if ((t.energy - theirEnergy <= 3) && (t.energy - theirEnergy >= .08)) {
            enemyFired(t, (t.energy - theirEnergy));
        }

        t.updateFromScan(sre.getName(), theirPosition,
                theirVelocity, theirHeading,
                theirEnergy, theirDistance,
                theirBearing,
                self.getTime(),
                self.getEnergy(),
                isAGAttacking, isBeingScanned);

    }

    public void onHitByBullet(HitByBulletEvent hbe) {
        Target t = null;
        if (StrategyBot.targetList.containsKey(hbe.getName())) {
            t = (Target) StrategyBot.targetList.get(hbe.getName());
        }
        else {
            t = new Target(hbe.getName(), self);
            StrategyBot.targetList.put(hbe.getName(), t);
        }

        t.self = self;

        t.updateFromHitByBullet(hbe.getPower(),
                self.getTime(),
                hbe.getHeadingRadians(),
                new Coordinate(self.getX(), self.getY()));

    }

    public void onHitRobot(HitRobotEvent hre) {
        Target t = null;
        if (StrategyBot.targetList.containsKey(hre.getName())) {
            t = (Target) StrategyBot.targetList.get(hre.getName());
        }
        else {
            t = new Target(hre.getName(), self);
            StrategyBot.targetList.put(hre.getName(), t);
        }

        t.self = self;

        //Hit a robot, so turn the radar in that direction
        // Kept for the next setScan, which skips its own aiming while hitRobot is set.
        radarOffset =
                MathHelper.normalizeBearing(self.getHeadingRadians() + hre.getBearingRadians() -
                        MathHelper.normalizeBearing(
                                self.getRadarHeadingRadians()));

        hitRobot = true;

    }

    public void onBulletHit(BulletHitEvent bhe) {
        Target t = null;
        if (StrategyBot.targetList.containsKey(bhe.getName())) {
            t = (Target) StrategyBot.targetList.get(bhe.getName());
        }
        else {
            t = new Target(bhe.getName(), self);
            StrategyBot.targetList.put(bhe.getName(), t);
        }

        t.self = self;

        Bullet b = bhe.getBullet();

        t.updateFromBulletHit(b.getPower(),
                self.getTime(),
                bhe.getEnergy(),
                new Coordinate(b.getX(), b.getY()),
                new Coordinate(self.getX(), self.getY()));
    }

    public void onRobotDeath(RobotDeathEvent rde) {
        Target t = null;
        if (StrategyBot.targetList.containsKey(rde.getName())) {
            t = (Target) StrategyBot.targetList.get(rde.getName());
        }
        else {
            t = new Target(rde.getName(), self);
            StrategyBot.targetList.put(rde.getName(), t);
        }

        // The entry is kept rather than removed, so per-target history survives.
        t.isAlive = false;
        t.deselectTarget();
        t.energy = 0;
        t.deathCount++;

        // The shared outSurvived total drops by the number of other robots still alive plus one on
        // each enemy death.
        Target.outSurvived -= self.getOthers() + 1;
    }

    /**
     * Performs clean up and processing when parent robot is killed
     * by an enemy robot.
     *
     * @param de Event characteristics.
     */
    public void onDeath(DeathEvent de) {
        // Time in the current strategy is the stored total plus the time since it started. The
        // entry is removed first and put back only when both values exist, so a missing start time
        // leaves it removed.
        Double timeForTactic = (Double) TacticalStrategyManager.timeStrategyUsed.remove(
                StrategyBot.currentStrategy.name);
        Double timeTacticStarted = (Double) TacticalStrategyManager.lastTimeStrategyStarted.get(
                StrategyBot.currentStrategy.name);
        if (timeForTactic != null && timeTacticStarted != null) {
            timeForTactic = new Double(
                    timeForTactic.doubleValue() + (self.getTime() - timeTacticStarted.doubleValue()));
            TacticalStrategyManager.timeStrategyUsed.put(StrategyBot.currentStrategy.name,
                    timeForTactic);
        }

        Target t;
        for (Enumeration e = StrategyBot.targetList.elements(); e.hasMoreElements();) {
            t = (Target) e.nextElement();
            if (t.isAlive) {
                // Every target still alive when we die adds the number of remaining opponents to
                // outSurvived.
                Target.outSurvived += self.getOthers();
            }
        }
    }
}
