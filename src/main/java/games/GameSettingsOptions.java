package games;

/**
 * What the lobby shows of a listed game.
 */
public final class GameSettingsOptions {

    /** Whether the game's players are shown to viewers without access. */
    public enum Visibility {
        VISIBLE,
        HIDDEN;

        public boolean isHidden() {
            return this == HIDDEN;
        }
    }

    public Visibility visibility = Visibility.VISIBLE;
}
