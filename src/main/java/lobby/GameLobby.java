package lobby;

/**
 * The lobby that the options of a new game are opened for; it receives the game once the player
 * has set it up.
 */
public interface GameLobby {
}
