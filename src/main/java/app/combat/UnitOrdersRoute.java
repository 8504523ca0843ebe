package app.combat;

import app.codec.Vec3i;

/**
 * Where the route of a moving piece began: the position of its first placement on the map, which
 * PlacedComponent records when the piece is placed for the first time.
 */
public final class UnitOrdersRoute {
    public final Vec3i origin = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    public final void begin(final Vec3i position) {
        this.origin.set(position.xPos, position.yPos, position.zPos);
    }
}
