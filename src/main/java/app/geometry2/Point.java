/*
 * Point is a mutable pair of int coordinates. of() builds a point, and produce() returns a fresh
 * copy with the same coordinates. equals and hashCode both read x and y, so they agree with each
 * other, and distanceSquared measures from this point to another position given as two ints.
 */
package app.geometry2;

import app.codec5.TypedCodec;

import app.events.Producer;

import app.util.HashCodes;

/**
 * Value object class representing an integral point.
 */
public final class Point implements Producer
{

    public static final TypedCodec X_FACTORY = new TypedCodec(25);
    public static final TypedCodec Y_FACTORY = new TypedCodec(26);

    /**
     * Public and mutable. hashCode depends on x and y, so a Point stored as a hash key must not
     * change while it is stored.
     */
    public int x;

    public int y;

    /**
     * Create a point at the given position.
     *
     * @param x
     *            the x-position
     * @param y
     *            the y-position
     */
    public static final Point of(final int x, final int y) {
        final Point self = new Point();

        self.x = x;
        self.y = y;

        return self;
    }

    /**
     * The two parameters act as the other point's x and y. Both deltas are widened to long before
     * subtracting, so int overflow cannot occur. For example, (3, 4) measured against (0, 0) gives
     * 9 + 16 = 25.
     */
    public final long distanceSquared(final int size, final int height) {
        final long deltaX = (long) this.x - size;
        final long deltaY = (long) this.y - height;

        return deltaX * deltaX + deltaY * deltaY;
    }

    @Override
    public final Object produce() {
        // Returns a new instance, so the caller can change the copy without affecting this point.
        return Point.of(this.x, this.y);
    }

    /**
     * Get the x-position.
     *
     * @return the x
     */
    public final int getX() {
        return this.x;
    }

    /**
     * Get the y-position.
     *
     * @return the y
     */
    public final int getY() {
        return this.y;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }

        // Any object that is not a Point, including null, is unequal. Two points are equal only
        // when both x and y match.
        if (o instanceof Point) {
            final Point point = (Point) o;
            final int size = point.x;
            final int height = point.y;

            return (size == this.x) && (height == this.y);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return HashCodes.combine(this.x, this.y);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();

        // Produces text such as "(3, 4)".
        builder.append("(").append(this.x).append(", ")
                .append(this.y).append(")");

        return builder.toString();
    }
}
