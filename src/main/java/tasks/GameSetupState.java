package tasks;

import app.tasks2.TaskHandler;
import states.State;

/**
 * The state that sets up a new game: its handler starts the game from the chosen world and
 * settings, and it shows the setup's screens itself, one in place of the other.
 */
public class GameSetupState implements State {
    /** Starts the game once the setup is done. */
    public final TaskHandler handler;
    /** The setup screen shown now; null before the first is shown. */
    public SetupScreen screen;

    public GameSetupState(TaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void show(SetupScreen screen) {
        this.screen = screen;
    }
}
