package app.task;

import app.host.GameHost;

/**
 * Opens a play room on the game host whose controller is the room.
 */
public final class RoomOpener {
    public final GameHost host;

    public RoomOpener(final GameHost host) {
        this.host = host;
    }
}
