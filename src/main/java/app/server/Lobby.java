package app.server;

import chat.UserManager;

/**
 * The room in which a session's players gather before its game starts; outside debug builds only
 * an owner whose session passes the access policy may start the game from it.
 */
public final class Lobby {
    /** The session of the lobby's owner. */
    public UserManager owner;

    public UserManager getOwner() {
        return this.owner;
    }
}
