package djc;

/**
 * An array of probable future Positions of some Coordinate. The stored Coordinates are
 * rotated by the negative of the predicted heading, giving a heading-independent reference.
 */

public class FuturePositionArray {
    private PatternAnalyser analyser;

    /** How far into the future to consider future positions.  */
    protected static int MAX_LOOKAHEAD_TIME = 150;

    private final int MAX_VELOCITY = 8;
    /**
     * 17 position sets cover whole velocities from -8 to 8.
     */
    private final int NUM_VELOCITIES = MAX_VELOCITY * 2 + 1;

    /** Number of times update() has been called for each velocity. */
    private int[] updateCountArray = new int[NUM_VELOCITIES];

    /**
     * Each position-set represents a set of future Positions for a given velocity (the index
     * is the velocity plus MAX_VELOCITY). Each Position is represented as an
     * offset relative to the starting prediction position (patternAnalyser's prediction).
     * The difference between two adjacent Position represents the probable movement of the
     * target during the given time step.
     */
    private Coordinate[][] positionArray =
            new Coordinate[NUM_VELOCITIES][MAX_LOOKAHEAD_TIME];

    /**
     * Each error-set represents the MSE (mean squared error) of a set of future Positions.
     */
    private double[][] errorArray =
            new double[NUM_VELOCITIES][MAX_LOOKAHEAD_TIME];

    /**
     * Creates new empty future-Position array using given pattern analyser.
     */
    public FuturePositionArray(PatternAnalyser patternAnalyser) {
        analyser = patternAnalyser;
        for (int i = 0; i < NUM_VELOCITIES; i++) {
            for (int j = 0; j < MAX_LOOKAHEAD_TIME; j++) {
                positionArray[i][j] = new Coordinate();
                errorArray[i][j] = 0;
            }
        }
    }

    /**
     * Returns the Coordinate corresponding to the given velocity and time, interpolated if needed.
     *
     * @param velocity the velocity of the target, in pixels per tick
     */
    public Coordinate getPosition(double velocity, double time) {
        int velocityIndex = getVelocityIndex(velocity);

        // Interpolate between closest time steps
        int time1 = (int) Math.floor(time);
        // An integer time gives equal floor and ceil and returns that step exactly; 2.25 lies a
        // quarter of the way from step 2 to step 3.
        int time2 = (int) Math.ceil(time);

        // Past the end, steps 148 and 149 are used and the result extrapolates along their
        // difference, e.g. time 200 scales it by 52.
        if ((time1 >= MAX_LOOKAHEAD_TIME) || (time2 >= MAX_LOOKAHEAD_TIME)) {
            time1 = MAX_LOOKAHEAD_TIME - 2;
            time2 = time1 + 1;
        }

        // A negative time uses steps 0 and 1 and extrapolates backwards.
        if ((time1 < 0) || (time2 < 0)) {
            time1 = 0;
            time2 = 1;
        }

        Coordinate futurePosition1 = positionArray[velocityIndex][time1];
        Coordinate futurePosition2 = positionArray[velocityIndex][time2];
        // Every entry is filled by the constructor; a null falls back to the field centre.
        if (futurePosition1 == null) {
            return new Coordinate(Coordinate.FIELD_WIDTH / 2,
                    Coordinate.FIELD_HEIGHT / 2);
        }
        else if (futurePosition2 == null) {
            return futurePosition1;
        }

        double changeX = futurePosition2.x - futurePosition1.x;
        double changeY = futurePosition2.y - futurePosition1.y;

        // Use linear interpolation between single times steps
        double interpolatedX = futurePosition1.x
                + (changeX * (time - time1));
        double interpolatedY = futurePosition1.y
                + (changeY * (time - time1));

        return new Coordinate(interpolatedX, interpolatedY);
    }

    /**
     * Returns the root of the MSE (mean squared error) of a set of future Positions.
     *
     * @param velocity the velocity of the target, in pixels per tick
     */
    public double getError(double velocity, double time) {
        int velocityIndex = getVelocityIndex(velocity);

        // Use error of closest time step since we have no means of
        // producing a reasonable interpolated error calculation
        int time1 = (int) Math.floor(time);
        // The floor step is read, so 2.9 reads step 2 and anything past the end reads step 148.
        int time2 = (int) Math.ceil(time);

        if ((time1 >= MAX_LOOKAHEAD_TIME) || (time2 >= MAX_LOOKAHEAD_TIME)) {
            time1 = MAX_LOOKAHEAD_TIME - 2;
            time2 = time1 + 1;
        }

        if ((time1 < 0) || (time2 < 0)) {
            time1 = 0;
            time2 = 1;
        }

        // The square root turns the mean squared distance into an RMS distance in pixels.
        return Math.sqrt(errorArray[velocityIndex][time1]);
    }

    /**
     * Updates the future-Position array based upon the actual position.
     *
     * @param actualPosition the target's actual Position
     * @param velocity the velocity of the target, in pixels per tick
     */
    public void update(Coordinate actualPosition, double velocity) {
        int velocityIndex = getVelocityIndex(velocity);
        // Counted before the loop, so the first update divides by 1: the stored offset becomes
        // that sample and its error 0.
        updateCountArray[velocityIndex]++;

        for (int i = 0; i < MAX_LOOKAHEAD_TIME; i++) {
            // Update each position in the array
            Position startingPrediction = analyser.getPosition(i);
            // Steps the analyser cannot predict are skipped, though the count above has already
            // risen.
            if (startingPrediction != null) {
                Coordinate difference = actualPosition.minus(startingPrediction);
                // Rotate by the negative of the predicted heading.
                difference = difference.rotate( -startingPrediction.heading);

                //Cap the averaging count at 10

                double updateCount = Math.min(updateCountArray[velocityIndex], 10);
                // With the count capped at 10, each new sample keeps a weight of 1/10, making this
                // a moving average that favours recent movement.
                positionArray[velocityIndex][i].set( ((updateCount - 1) *
                        positionArray[velocityIndex][i].x +
                        difference.x) / updateCount,
                        ((updateCount - 1) *
                        positionArray[velocityIndex][i].y +
                        difference.y) / updateCount);

                // Update square error (for standard-deviation)
                Coordinate differenceOfDifference =
                        difference.minus(positionArray[velocityIndex][i]);
                // The error is measured against the mean already updated above.
                double differenceDistanceSq = (differenceOfDifference.x *
                        differenceOfDifference.x) +
                        (differenceOfDifference.y * differenceOfDifference.y);
                errorArray[velocityIndex][i] =
                        ( ( (updateCount - 1) * errorArray[velocityIndex][i] +
                        differenceDistanceSq) / updateCount);
            }
        }
    }

    /**
     * Returns the position-set index which corresponds to the given velocity.
     *
     * @param velocity the velocity which corresponds to the position set
     * @return the position-set index which corresponds to the given velocity
     */
    private int getVelocityIndex(double velocity) {
        // Rounds to the nearest whole velocity: -8 maps to 0, 8 to 16, 3.6 to 12. A velocity of
        // 8.5 or more, or below -8.5, yields an index outside the arrays.
        return (int) Math.round(velocity) + MAX_VELOCITY;
    }

}
