package app.codec;

import app.collect.SerialCodec;
import app.error.FatalError;
import app.format.ScaledFormat;
import app.model5.Piece;
import app.parse.DefinitionParser;
import game.mission.World;
import app.math.MathUtil;
import text.markup.StringUtils;

/**
 * Fixed-point vector used for base positions, offsets, and rods.
 * Coordinates are scaled by {@link #scale}.
 */
public final class Vec3i {

    /**
     * The constructor argument is not explained by the shown code, so treat it as opaque when
     * changing it.
     */
    public static final SerialCodec vectorPool = new SerialCodec(29);

    public static final TypeSerializer lookupTable = new TypeSerializer(3);

    // Tile Scaling

    public static final int scale = MathUtil.pow(2, 10);
    /**
     * The squared distance of 16 whole units, 16384 * 16384 = 268435456. It is computed in long so
     * comparisons against planarDistSq results do not overflow.
     */
    public static final long maxDistSq = ((long) (16 * scale)) * ((long) (16 * scale));

    // Grid Calculations

    public static final long sq4Scale = ((long) (4 * scale)) * ((long) (4 * scale));
    public static final long sq2Scale = ((long) (2 * scale)) * ((long) (2 * scale));
    public static final long unitSq = ((long) scale) * ((long) scale);
    public static final long halfUnitSq = (((long) scale) / 2) * (((long) scale) / 2);
    /**
     * The diagonal of one tile, rounded up: sqrt(2 * 1048576) is about 1448, so this is 1449.
     */
    public static final int maxLength = (int) MathUtil.sqrt(unitSq + unitSq) + 1;
    public static final int scale3Of4 = scale * 3 / 4;
    public static final int twoScale = scale + scale;
    public static final int quarterScale = scale / 4;
    public static final int thirdScale = scale / 3;
    public static final int halfScale = scale / 2;
    public static final int halfScaleMinus1 = halfScale - 1;
    public static final int scaleMinus1 = scale - 1;
    /**
     * The scale times 1.804, rounded down by integer division: 1024 * 18040 / 10000 = 1847.
     */
    public static final int scaleFactor = scale * 18040 / 10000;
    /** One screen pixel in fixed point: a tile is 64 pixels wide (see {@link #scale64}). */
    public static final int PX = scale / 64;

    // I/O

    public static final ScaledFormat formatter = ScaledFormat.THOUSANDS;

    public int xPos;
    public int yPos;
    public int zPos;

    /** Screen offset for a ground substrate Y coordinate. */
    public static int screenOffset(int substrateY, int altitude) {
        Altitude sub = Altitude.SUB;
        // The ">> 10" divides by the scale of 1024, so a Y of one tile (1024) gives 56 screen
        // units. Altitude is divided by scaleFactor instead, so one unit of Z moves the result by
        // about 56 / 1847. The local 'sub' is not read.
        return -(altitude * 56) / scaleFactor + (substrateY * 56 >> 10);
    }

    /** Parses a text value as X:Y[:Z]. */
    public static Vec3i parse(String value) throws FatalError {
        // A blank value yields null, not a zero vector, so callers must check for null.
        if (DefinitionParser.isBlankValue(value)) {
            return null;
        }
        String trimmed = value.trim();
        String s = trimmed;
        try {
            // Parentheses around the value are optional, so "(1:2)" and "1:2" parse the same.
            if (s.startsWith("(")) {
                s = s.substring(1);
            }
            if (s.endsWith(")")) {
                s = s.substring(0, s.length() - 1);
            }
            s = s.trim();
            String[] split = StringUtils.splitLiteral(s, ":");
            float x = Float.parseFloat(split[0].trim());
            float y = Float.parseFloat(split[1].trim());
            if (split.length >= 3) {
                float z = Float.parseFloat(split[2].trim());
                // The 0.001 nudge keeps values like 0.1 * 1024 from rounding down because of float
                // error. A Z is only read when a third part exists; otherwise Z is 0.
                return of( //
                        MathUtil.round((x * scale) + 0.001f), //
                        MathUtil.round((y * scale) + 0.001f), //
                        MathUtil.round((z * scale) + 0.001f));
            }
            return of(MathUtil.round((x * scale) + 0.001f), //
                    MathUtil.round((y * scale) + 0.001f),
                    0);
        } catch (Exception e) {
            throw new FatalError(e, "ErrorParsingXETC[i18n]: Error parsing \"{0}\".",
                    s);
        }
    }

    /**
     * Formats one fixed-point coordinate in thousandths of a unit, so 512 formats as 500 and
     * Integer.MIN_VALUE formats as "INV".
     */
    public static String formatCoord(int value) {
        if (value == Integer.MIN_VALUE) {
            // INV == INVALID
            return "INV";
        }
        int rounded = value * 1000 >> 10;
        // Values of +1 or -1 would round to 0 thousandths, so they keep their raw value and stay
        // visibly non-zero.
        if (rounded == 0 && MathUtil.abs(value) == 1) {
            rounded = value;
        }
        return formatter.formatLong(rounded);
    }

    /** Creates a populated vector. */
    public static Vec3i of(final int x, final int y, final int z) {
        Vec3i fp = new Vec3i();
        fp.xPos = x;
        fp.yPos = y;
        fp.zPos = z;
        return fp;
    }

    /** Converts a fixed-point coordinate into 1/64 units. */
    public static int scale64(int value) {
        // Example: 1024 (one unit) becomes 64, and 512 becomes 32.
        return value * 64 >> 10;
    }

    /** Returns the displayed Y coordinate in the current view orientation. */
    public final int projectedY(boolean groundView) {
        if (groundView) {
            return yPos * 56 >> 10;
        }
        return screenOffsetYZ();
    }

    /** Returns the whole-unit Y coordinate. */
    public final int yTile() {
        return yPos >> 10;
    }

    /** Returns the X coordinate. */
    public final int getX() {
        return xPos;
    }

    /** Returns the Y coordinate. */
    public final int getY() {
        return yPos;
    }

    /** Returns the Z altitude coordinate. */
    public final int getZPos() {
        return zPos;
    }

    /** Returns true if X has been assigned a valid value. */
    public final boolean isValid() {
        // Only X is checked; clear() sets all three axes together, so X stands for the whole
        // vector.
        return xPos != Integer.MIN_VALUE;
    }

    /** Mixes the bits of the Y coordinate. */
    public final int hashY() {
        return yPos << 6 ^ (yPos >> 10);
    }

    /** Marks all three axes invalid. */
    public final void clear() {
        xPos = Integer.MIN_VALUE;
        yPos = Integer.MIN_VALUE;
        zPos = Integer.MIN_VALUE;
    }

    /**
     * Treats this vector as the desired target in world coordinates and rewrites it to the point
     * actually reachable this frame. It returns the heading used. A forcedDirection of 0 or more
     * overrides the heading computed from the target. The work is done relative to the piece base:
     * the base is subtracted first and added back at the end.
     */
    public final int aimAt(final World world, final Piece piece, final int deltaMs,
            final int forcedDirection) {
        int weaponX = xPos;
        int weaponY = yPos;
        Vec3i base = piece.placed.position;
        subtract(base);

        // The length is taken in long because a squared coordinate can overflow an int.
        int distance = (int) MathUtil.sqrt((long) xPos * (long) xPos
                + (long) yPos * (long) yPos + (long) zPos * (long) zPos);
        int facing = piece.placed.angle;
        int direction = (forcedDirection >= 0 ? forcedDirection : heading(facing));
        int error = MathUtil.angleDiff(facing, direction);
        // dirSpeed is in degrees per second, so with dirSpeed 90 and deltaMs 500 the piece may
        // turn 45 degrees.
        int frameLimit = (piece.movement.dirSpeed * deltaMs) / 1000;
        if (MathUtil.abs(error) > frameLimit) {
            if (error >= 0) {
                direction = facing + frameLimit;
            } else {
                // Adding 360 keeps the result non-negative, and the loop below reduces it back
                // into 0 to 359.
                direction = facing - frameLimit + 360;
            }
            while (direction >= 360) {
                direction -= 360;
            }
            if (forcedDirection >= 0) {
                int range = piece.ranges.resolveRange(deltaMs, world);
                if (distance > range) {
                    xPos = (int) (((long) xPos * range) / distance);
                    yPos = (int) (((long) yPos * range) / distance);
                    zPos = (zPos != 0 ? (int) (((long) zPos * range) / distance) : 0);
                }
            } else if (piece.movement.dirLimit != 0) {
                int turretLength = piece.movement.dirStep;
                int originX = base.xPos;
                int originY = base.yPos;
                int pivotX;
                int pivotY;
                if (error >= 0) {
                    pivotX = originX + MathUtil.scaledCos(facing + 90, turretLength);
                    pivotY = originY - MathUtil.scaledSin(facing + 90, turretLength);
                } else {
                    pivotX = originX + MathUtil.scaledCos(facing + 270, turretLength);
                    pivotY = originY - MathUtil.scaledSin(facing + 270, turretLength);
                }
                long rotCcwDx = weaponX - pivotX;
                long rotCcwDy = weaponY - pivotY;
                long rotCw = piece.movement.dirStepSq;
                // The target lies within the turning circle on the side of the turn, so it cannot
                // be reached by turning. The piece either drives straight ahead at full range or,
                // if paused, stays where it is.
                if (rotCcwDx * rotCcwDx + rotCcwDy * rotCcwDy <= rotCw) {
                    if (!piece.movement.wayPause) {
                        int range = piece.ranges.resolveRange(deltaMs, world);
                        xPos = MathUtil.scaledCos(facing, range);
                        yPos = -MathUtil.scaledSin(facing, range);
                        zPos = 0;
                        direction = facing;
                    } else {
                        xPos = 0;
                        yPos = 0;
                        zPos = 0;
                    }
                } else {
                    // dirLimit is the distance allowed per second, scaled here to this frame.
                    int limit = (piece.movement.dirLimit * deltaMs) / 1000;
                    if (distance > limit) {
                        xPos = MathUtil.scaledCos(direction, limit);
                        yPos = -MathUtil.scaledSin(direction, limit);
                        zPos = 0;
                    } else {
                        xPos = MathUtil.scaledCos(direction, distance);
                        yPos = -MathUtil.scaledSin(direction, distance);
                        zPos = 0;
                    }
                }
            } else {
                xPos = 0;
                yPos = 0;
                zPos = 0;
            }
        } else {
            int range = piece.ranges.resolveRange(deltaMs, world);
            // Clamps the target onto the range sphere while keeping its direction. zPos is only
            // scaled when it is non-zero.
            if (distance > range) {
                xPos = (int) (((long) xPos * range) / distance);
                yPos = (int) (((long) yPos * range) / distance);
                zPos = (zPos != 0 ? (int) (((long) zPos * range) / distance) : 0);
            }
        }

        add(base);
        return direction;
    }

    /** Stores raw fixed-point X/Y/Z components. */
    public final void set(final int valX, final int valY, final int valZ) {
        xPos = valX;
        yPos = valY;
        zPos = valZ;
    }

    /** Copies X/Y/Z from another vector. */
    public final void assign(final Vec3i other) {
        set(other.xPos, other.yPos, other.zPos);
    }

    /** Sets the Z component. */
    public final void setZPos(final int valZ) {
        zPos = valZ;
    }

    /** Subtracts another world vector from this vector. */
    public final void subtract(final Vec3i worldVec) {
        xPos -= worldVec.xPos;
        yPos -= worldVec.yPos;
        zPos -= worldVec.zPos;
    }

    /** Adds planar substrate deltas in place. */
    public final void offsetXY(final int deltaX, final int deltaY) {
        this.xPos += deltaX;
        this.yPos += deltaY;
    }

    /** Adds X/Y/Z deltas in place. */
    public final void offsetBy(final int deltaX, final int deltaY, final int deltaZ) {
        this.xPos += deltaX;
        this.yPos += deltaY;
        this.zPos += deltaZ;
    }

    /**
     * Adds an offset rotated by an angle.
     * 
     * @param offsetX
     *        Offset X.
     * @param offsetY
     *        Offset Y.
     * @param offsetZ
     *        Z offset, added without rotation.
     * @param angle
     *        The Angle in Degree.
     */
    public final void rotate(final int offsetX, final int offsetY, final int offsetZ,
            final int angle) {
        // Uses a heading convention in which 0 degrees is not the +X axis, so sine goes with X and
        // cosine with Y. This matches heading().
        this.xPos = xPos + MathUtil.scaledSin(angle, offsetX) - MathUtil.scaledCos(angle, offsetY);
        this.yPos = yPos + MathUtil.scaledSin(angle, offsetY) + MathUtil.scaledCos(angle, offsetX);
        // Z doesn't rotate
        this.zPos += offsetZ;
    }

    /**
     * @param angle
     *        Angle in degree
     * @param offset
     *        Offset to rotate and add
     */
    public final void rotateAround(final int angle, final Vec3i offset) {
        rotate(offset.xPos, offset.yPos, offset.zPos, angle);
    }

    /** Adds another vector in place. */
    public final void add(final Vec3i offset) {
        offsetBy(offset.xPos, offset.yPos, offset.zPos);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof Vec3i) {
            return equalsVec((Vec3i) obj);
        }
        return false;
    }

    /**
     * Computes the pitch angle towards a target point.
     */
    public final int angleTo(final int currentHeading, final Vec3i targetPos) {
        int tx = targetPos.xPos;
        int ty = targetPos.yPos;
        int tz = targetPos.zPos;
        int dx = tx - this.xPos;
        int dy = ty - this.yPos;
        int dz = tz - this.zPos;
        // Shifting by 4 keeps the squared planar sum within int range for larger deltas, at a loss
        // of 4 bits of precision.
        int shortX = dx >> 4;
        int shortY = dy >> 4;
        if (shortX == 0 && shortY == 0 && dz == 0) {
            return currentHeading;
        }
        return MathUtil.atan2Deg(dz, MathUtil.sqrtInt(shortX * shortX + shortY * shortY) << 4);
    }

    /**
     * @return Distance between this point and target point.
     */
    public final int planarDistance(final int targetX, final int targetY) {
        return (int) MathUtil.sqrt(planarDistSq(targetX, targetY));
    }

    @Override
    public final int hashCode() {
        // X and Y only; Z is left out, so vectors that differ only in Z collide. This is still
        // consistent with equals.
        return xPos ^ yPos << 16;
    }

    public final int distanceTo(final Vec3i targetPos) {
        return planarDistance(targetPos.xPos, targetPos.yPos);
    }

    /** Returns the planar distance to the given point in whole tiles, rounded down. */
    public final int tileDistance(final Vec3i targetPos) {
        return distanceTo(targetPos) >> 10;
    }

    /**
     * @return Squared Distance between this point and the given point.
     */
    public final long planarDistSq(final int targetX, final int targetY) {
        final long dx = this.xPos - targetX;
        final long dy = this.yPos - targetY;
        return dx * dx + dy * dy;
    }

    public final long planarDistSqTo(final Vec3i targetPos) {
        return planarDistSq(targetPos.xPos, targetPos.yPos);
    }

    public final boolean isAdjacent(final Vec3i targetPos) {
        int tx = targetPos.xPos;
        int ty = targetPos.yPos;
        // Checks diagonal neighbours only: both tile deltas must be exactly 1 in size. A tile that
        // is only orthogonally adjacent returns false.
        int dist = (tx >> 10) - (this.xPos >> 10);
        if (MathUtil.abs(dist) == 1) {
            dist = (ty >> 10) - (this.yPos >> 10);
            if (MathUtil.abs(dist) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes the heading of this vector <br>
     * if X and Y are both 0 the angle stays the same
     * 
     */
    public final int heading(final int currentHeading) {
        int centerDelta = this.xPos;
        int bottomDelta = this.yPos;

        if (centerDelta == 0 && bottomDelta == 0) {
            return currentHeading;
        }
        // Adding 450 (360 + 90) makes the value positive and turns atan2's angle into this class's
        // heading convention. The loop then reduces it to 0 to 359.
        int direction = MathUtil.atan2Deg(bottomDelta, centerDelta) + 450;

        while (direction >= 360) {
            direction -= 360;
        }

        return direction;
    }

    /**
     * Computes the angle Between this point and the given point. <code>(direction)</code><br>
     * doesn't change <code>direction</code> if the points are on the same spot.<br>
     * 
     */
    public final int headingTo(final int currentHeading, final Vec3i targetPos) {
        int centerDelta = targetPos.xPos - this.xPos;
        int bottomDelta = targetPos.yPos - this.yPos;

        if (centerDelta == 0 && bottomDelta == 0) {
            return currentHeading;
        }

        int direction = MathUtil.atan2Deg(bottomDelta, centerDelta) + 450;

        while (direction >= 360) {
            direction -= 360;
        }

        return direction;
    }

    /**
     * Divides this vector by scalar.
     * 
     * @param value
     *        The divisor
     */
    public final void divideBy(final int value) {
        // Integer division truncates toward zero, and a value of 0 throws ArithmeticException.
        xPos /= value;
        yPos /= value;
        zPos /= value;
    }

    /**
     * Computes the real 3D-Distance (between two Vectors) using the pythagoras theorem.
     * 
     * @param targetPos
     *        The target
     * @return Distance.
     */
    public final int distance3D(final Vec3i targetPos) {
        final int x = targetPos.xPos;
        final int y = targetPos.yPos;
        final int z = targetPos.zPos;
        // Subtracting as int can overflow before the widening to long, for example when one side
        // holds Integer.MIN_VALUE.
        final long dx = this.xPos - x;
        final long dy = this.yPos - y;
        final long dz = this.zPos - z;
        return (int) MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Computes the squared real 3D-Distance (between two Vectors) using the pythagoras theorem
     * 
     * @param targetPos
     *        The target
     * @return The squared distance.
     */
    public final long distanceSq3D(final Vec3i targetPos) {
        final int x = targetPos.xPos;
        final int y = targetPos.yPos;
        final int z = targetPos.zPos;
        final long dx = this.xPos - x;
        final long dy = this.yPos - y;
        final long dz = this.zPos - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * @return <code>true</code> if all coords are the same.
     */
    public final boolean equalsXYZ(final int parX, final int parY, final int parZ) {
        return xPos == parX && yPos == parY && zPos == parZ;
    }

    public final boolean equalsVec(final Vec3i targetPos) {
        return equalsXYZ(targetPos.xPos, targetPos.yPos, targetPos.zPos);
    }

    public final boolean equalsXY(final Vec3i targetPos) {
        int tx = targetPos.xPos;
        int ty = targetPos.yPos;
        return this.xPos == tx && this.yPos == ty;
    }

    @Override
    public final String toString() {
        return formatCoord(xPos) + ":" + formatCoord(yPos) + ":" + formatCoord(zPos);
    }

    /**
     * @return <code>true</code> if both tileX/tileY coords are at the same grid tile.
     */
    public final boolean isAtTile(final int pxTile, final int pyTile) {
        return xTile() == pxTile && yTile() == pyTile;
    }

    /**
     * @return <code>true</code> if both tileX/tileY coords are at the same grid tile.
     */
    public final boolean isAtTileOf(final Vec3i targetPos) {
        return isAtTile(targetPos.xTile(), targetPos.yTile());
    }

    /** Returns X in 1/64 units. */
    public final int scaledX() {
        return scale64(xPos);
    }

    /**
     * @return the whole-unit X coordinate
     */
    public final int xTile() {
        return xPos >> 10;
    }

    public final int screenOffsetYZ() {
        return screenOffset(yPos, zPos);
    }

    /** Screen Y of the position lifted by raise more altitude: where a sprite drawn above it goes. */
    public final int screenYAt(int raise) {
        return screenOffset(yPos, zPos + raise);
    }

}
