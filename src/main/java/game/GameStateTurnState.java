package game;

/**
 * Whose turn it is in a game session: the side that acts now.
 */
public final class GameStateTurnState {
    public int activeSide;
}
