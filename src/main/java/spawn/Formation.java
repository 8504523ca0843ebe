package spawn;

import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.KeyedList;
import app.model5.Piece;
import app.overlay.CurvedPath;

/**
 * Units that march together: each member's order is kept under the member, the group moves along
 * path with its lead point at anchor (x is Integer.MIN_VALUE while it has none) and faces angle at
 * the end. It moves at the speed of its slowest member, in thousandths of a unit's base speed like
 * an order's speed limit, and its orders hold from version stamp of the game state on.
 */
public final class Formation {
    public final KeyedList orders = new KeyedList(16);
    public CurvedPath path;
    public final Vec3i anchor = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    public int angle;
    public int speed = 1000;
    public int stamp;

    /** The member's formation order, or null when it has none. */
    public final RouteState orderFor(Piece member) {
        return (RouteState) this.orders.map.get(member);
    }

    public final int speedFor(int baseSpeed) {
        return this.speed * baseSpeed / 1000;
    }

    /** Whether the member has a formation order that holds at the given game state version. */
    public final boolean needsOrder(Piece member, int stamp) {
        return stamp >= this.stamp && orderFor(member) != null;
    }
}
