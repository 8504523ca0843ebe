package app.room;

import app.asset.Holder;

/**
 * What a room screen's task refers to: its state holds the room selection that is shown.
 */
public final class RoomRef {
    public final Holder state;

    public RoomRef(Holder state) {
        this.state = state;
    }
}
