package djc;

import java.util.LinkedList;

/**
 * Reads the shared 250-slot fireResponse table: column 0 holds the predicted position, column 1
 * the fired-at position and column 2 the fired-from position.
 */
public class FireResponseAnalyser {
    public boolean isDodging = false;
    public boolean isPredictable = false;
    public Target t = null;

    public static final double CLOSENESS = 40.0;
    public static final double HEADING_FUDGE = Math.toRadians(5.0);

    public FireResponseAnalyser(Target t) {
        this.t = t;
        reset();
    }

    public void reset() {
        isDodging = false;
    }

    public void analyse() {
        //Determine if specific target is actively dodging or not
        isDodging = false;
        Position bulletFiredAt;
        Coordinate firedFromPos;
        int count = 0;
        int cursor;
        // -1 means no slot recorded yet, and isDodging stays false.
        if (t.currentFireRespPos != -1) {
            count = 0;
            bulletFiredAt = Target.fireResponse[t.currentFireRespPos][1];
            firedFromPos = Target.fireResponse[t.currentFireRespPos][2];
            // The newest slot is tested first when it has both positions; otherwise the loop
            // walks backwards through the ring, wrapping from 0 to 249.
            if ((bulletFiredAt != null) && (firedFromPos != null) && (firedFromPos.distanceFrom(bulletFiredAt) > 18)) {
                isDodging = true;
                return;
            }
            cursor = t.currentFireRespPos - 1;
            if (cursor < 0) {
                cursor = Target.FIRE_RESPONSE_SIZE - 1;
            }
            //Work back through the cursor until we find a firedAt/firedFrom pair
            //that is not null.
            while ((bulletFiredAt == null) || (firedFromPos == null)) {
                bulletFiredAt = Target.fireResponse[cursor][1];
                firedFromPos = Target.fireResponse[cursor][2];
                cursor--;
                if (cursor < 0) {
                    cursor = Target.FIRE_RESPONSE_SIZE - 1;
                }
                //See if we got all the way through;
                if (cursor == t.currentFireRespPos || count == Target.FIRE_RESPONSE_SIZE - 1) {
                    //yes, give up
                    isDodging = false;
                    return;
                }
                if ((bulletFiredAt != null) && (firedFromPos != null)) {
                    //Since these are not the same objects, if the distance between them is more
                    //than 18 then trigger dodging to disable precise targeting.  Any distance less than that
                    //is assumed to be a target that did not maneuver.
                    if (firedFromPos.distanceFrom(bulletFiredAt) > 18) {
                        isDodging = true;
                        return;
                    }
                }
                count++;
            }
        }
    }

    /**
     * Adjust predictive aiming of parent robot to account for repeating
     * maneuvers.
     *
     * @param c Absolute coordinates to aim at.
     * @return Adjusted coordinates.
     */
    public Coordinate adjustAim(Coordinate c) {
        try {
            LinkedList l = new LinkedList();
            Position pos;
            Coordinate bulletFiredAt;
            Coordinate firedFromPos;
            int bestFr = -1;
            double bestHeading = Double.MAX_VALUE;
            // A slot qualifies when all three columns are filled, it used the current targeting
            // mode and its firing distance is within 40 pixels of the present one.
            for (int i = 0; i < Target.FIRE_RESPONSE_SIZE; i++) {
                //The 'predicted' position used to fire
                pos = Target.fireResponse[i][0];

                if ((pos != null) && //predicted firing position present
                        (Target.fireResponse[i][1] != null) && //fired-at position present
                        (Target.fireResponse[i][2] != null) && //fired-from position present

                        (Target.fireResponseTargetingStrat[i] == t.targetMode) && //same targeting mode as now
                        (Math.abs(t.self.myPos.distanceFrom(t.position) - pos.distanceAway) <
                        CLOSENESS) //within X pixels.  Can't get to precise with a moving enemy
                    ) {
                    l.add(new Integer(i));
                    // bestHeading starts at MAX_VALUE, so the first qualifying slot with velocity
                    // within 4 always becomes best; later slots replace it if their heading is no
                    // more than 5 degrees worse.
                    if ((Math.abs(pos.heading - t.heading_rad) < Math.abs(bestHeading - t.heading_rad) + HEADING_FUDGE) &&
                            (Math.abs(pos.velocity - t.velocity) < 4)) {
                        bestHeading = pos.heading;
                        bestFr = i;
                    }
                }
            }

            //Not predictable because no fire events to handle  adjustments
            if (l.size() == 0) {
                isPredictable = false;
                return c;
            }

            int randomEntryCursor;
            Integer firingPos;

            int correctionCount = 0;
            //Select fire responses until coords are not off the field

            Coordinate target = new Coordinate(c.x, c.y);
            do {
                randomEntryCursor = 0;
                //Randomly pick one, if there is only one, use it.
                if (l.size() == 1) {
                    randomEntryCursor = 0;
                }
                else {
                    //The last entry is never picked.
                    randomEntryCursor = t.self.random.nextInt(l.size() - 1);
                }

                if ((correctionCount == 0) && (bestFr != -1)) {
                    firingPos = new Integer(bestFr);
                }
                else {
                    firingPos = (Integer) l.get(randomEntryCursor);
                }

                bulletFiredAt = Target.fireResponse[firingPos.intValue()][1];
                firedFromPos = Target.fireResponse[firingPos.intValue()][2];

                if ((bulletFiredAt != null) && (firedFromPos != null)) {
                    //Move the aim by where the target really went
                    double offsetX = firedFromPos.x - bulletFiredAt.x;
                    double offsetY = firedFromPos.y - bulletFiredAt.y;

                    target.x = c.x + offsetX;
                    target.y = c.y + offsetY;
                }

                // At most min(4, size - 1) passes, ending early once the point is on the field; a
                // single candidate gives exactly one pass.
                correctionCount++;
            }
            while ( (correctionCount < Math.min(4, l.size() - 1)) && target.offField());

            //Finally, limit to battlefield if somehow off field.
            target = Coordinate.limitToBattleField(target);
            // If clamping still leaves the point off the field, the unadjusted aim is returned.
            if (!target.offField()) {
                return target;
            }
            else {
                return c;
            }
        }
        catch (Exception e) {
            // Any exception is printed to the robot's output and the unadjusted aim returned.
            e.printStackTrace(t.self.out);
            return c;
        }
    }

}
