/*
 * Slot identified by a NodeGroup over the (game key, user id) pair; payload starts null and holds
 * whatever callers attach.
 */
package app.codec5;

import app.ids.ComparablePair;
import app.ids.SlotFactory;
import app.ids.Suid;
import app.ids.Value;
import app.purchase.NodeGroup;

public final class GameHandle implements SlotFactory {
    public final NodeGroup handle;

    public Object payload = null;

    public GameHandle(final GameKey gameKey, final Suid userIdentifier) {
        this.handle = new NodeGroup(new ComparablePair(gameKey, userIdentifier));
    }

    @Override
    public final Value id() {
        return this.handle;
    }
}
