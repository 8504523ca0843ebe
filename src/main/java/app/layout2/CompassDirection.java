/*
 * Finds which of eight directions a box's edge or corner lies nearest to a centre point. For each
 * direction, nearest builds one point on the box: a corner for the diagonals, or a point on the
 * edge for the four sides. It keeps the direction whose point has the smallest squared distance,
 * computed in long.
 */
package app.layout2;

import app.error2.ArenaException;
import app.math.MathUtil;

public enum CompassDirection {
    NORTH,
    NORTH_EAST,
    EAST,
    SOUTH_EAST,
    SOUTH,
    SOUTH_WEST,
    WEST,
    NORTH_WEST;

    public static final CompassDirection[] VALUES = values();

    public static CompassDirection nearest(
            final int expandSize,
            final int centerX,
            final int centerY,
            final int left,
            final int top,
            final int right,
            final int bottom
    ) {
        // Starting the minimum at expandSize squared means only points strictly closer than
        // expandSize qualify; if none does, the result is null. Ties keep the earlier direction in
        // VALUES order, since the test is strict.
        long minDistanceSq = (long) expandSize * (long) expandSize;
        CompassDirection nearestDirection = null;

        final CompassDirection[] directions = VALUES;
        for (int i = 0; i < directions.length; ++i) {
            final CompassDirection dir = directions[i];

            // find the nearest point on the box that is being expanded to edge
            // in this direction
            int mx, my;
            switch (dir) {
            case NORTH:
            case SOUTH:
                // Side directions do not use a corner: the centre coordinate is clamped between
                // the box edges, each pulled inward by expandSize.
                mx = MathUtil.clamp(centerX,
                        Math.min(left, right) + expandSize,
                        Math.max(left, right) - expandSize);
                break;
            case NORTH_EAST:
            case EAST:
            case SOUTH_EAST:
                mx = right;
                break;
            case SOUTH_WEST:
            case WEST:
            case NORTH_WEST:
                mx = left;
                break;
            default:
                throw new ArenaException("Direction not found: " + dir, 0);
            }
            switch (dir) {
            case WEST:
            case EAST:
                my = MathUtil.clamp(centerY,
                        Math.min(top, bottom) + expandSize,
                        Math.max(top, bottom) - expandSize);
                break;
            case NORTH_EAST:
            case NORTH_WEST:
            case NORTH:
                my = top;
                break;
            case SOUTH_WEST:
            case SOUTH_EAST:
            case SOUTH:
                my = bottom;
                break;
            default:
                throw new ArenaException("Direction not found: " + dir, 0);
            }

            final long dx = centerX - mx;
            final long dy = centerY - my;
            // Example: expandSize 10, centre (5, 50), box 0..100 on both axes. WEST gives the
            // point (0, clamp(50, 10, 90)) = (0, 50), with squared distance 25, below 100, so WEST
            // is picked.
            final long distanceSq = dy * dy + dx * dx;

            if (distanceSq < minDistanceSq) {
                minDistanceSq = distanceSq;
                nearestDirection = dir;
            }
        }

        return nearestDirection;
    }
}
