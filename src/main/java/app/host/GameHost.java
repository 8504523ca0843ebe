package app.host;

/**
 * Hosts the plays of a game: its controller is the room that the plays are opened in.
 */
public final class GameHost {
    /** The room controller that opens the host's plays. */
    public final Object controller;

    public GameHost(Object controller) {
        this.controller = controller;
    }
}
