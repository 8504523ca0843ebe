/*
 * Abstract passability test by fine coordinate or by tile; ALLOW_ALL is one shared rule that
 * permits everything.
 */
package app.squad;

import app.codec.Vec3i;

public abstract class MovementRule
{
    public static final OpenMovementRule ALLOW_ALL = new OpenMovementRule();

    public abstract boolean isPassable(int x, int y);

    public abstract boolean isPassableTile(Vec3i tile);
}
