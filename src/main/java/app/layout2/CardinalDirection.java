/*
 * Maps an integer angle to one of four directions, each 90° wide and centred on its own degrees
 * value. fromAngle does not normalise its input, so any negative angle, or one of 360 or more,
 * yields NORTH.
 */
package app.layout2;

public enum CardinalDirection {
    NORTH(0),
    EAST(90),
    SOUTH(180),
    WEST(270);

    public static final CardinalDirection[] VALUES = values();

    public final int degrees;

    CardinalDirection(final int degrees) {
        this.degrees = degrees;
    }

    public static CardinalDirection fromAngle(final int degrees) {
        // arc = 90°
        // +---------+
        // |    N    |
        // | W     E |
        // |    S    |
        // +---------+

        if (degrees >= 315 || degrees < 45) {
            return NORTH;
        } else if (degrees < 135) {
            return EAST;
        } else if (degrees < 225) {
            return SOUTH;
        } else {
            return WEST;
        }
    }
}
