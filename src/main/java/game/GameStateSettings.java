package game;

/**
 * Switches of a game session that its squads and the unit panels read.
 */
public final class GameStateSettings {
    /** Squads no longer regroup around their centre while they move. */
    public boolean regroupDisabled;
    /** The unit panel shows the debug upgrade entries of auto-spawned units. */
    public boolean showDebugUpgrade;
}
