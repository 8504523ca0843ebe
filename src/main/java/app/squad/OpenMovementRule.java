/*
 * Movement rule that reports every coordinate and tile as passable.
 */
package app.squad;

import app.codec.Vec3i;

public final class OpenMovementRule extends MovementRule
{
    public final boolean isPassable(int x, int y)
    {
        return true;
    }

    public final boolean isPassableTile(Vec3i tile)
    {
        return true;
    }
}
