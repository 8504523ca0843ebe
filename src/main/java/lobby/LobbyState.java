package lobby;

/**
 * How the player stands to the games a lobby list shows.
 */
public enum LobbyState {
    /** Games the player has joined. */
    JOINED
}
