package game;

/**
 * Options of a game session that its screens check before they offer a feature.
 */
public final class GameStateOptions {
    /** The session offers its technology tree; the mission summary then shows the tree's tile. */
    public boolean enabled;
}
