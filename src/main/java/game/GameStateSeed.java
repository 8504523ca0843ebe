package game;

/**
 * Whether a game session's objective plays its '+' variant, as the setup chose it (the game
 * settings' "Objective '+'" toggle). Setting it switches the variant of the session's goal.
 */
public final class GameStateSeed {

    private final GameState state;

    /** The variant set last; false until one is set. */
    public boolean value;

    public GameStateSeed(GameState state) {
        this.state = state;
    }

    public void setValue(boolean value) {
        this.value = value;
        if (state.snapshot != null) {
            state.snapshot.onActiveChanged(value);
        }
    }
}
