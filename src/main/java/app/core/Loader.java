package app.core;

import app.crash.Diagnostics;
import app.files.GameFile;
import app.loading.LoadCallback;
import app.state.GameState;

/**
 * Loads saved games into the running game.
 */
public final class Loader {

    private Loader() {
    }

    /**
     * Reads the saved game in file; the callback gets the loaded game, or the error that stopped
     * the load, and takes the game to it.
     */
    public static void load(LoadCallback callback, GameState game, GameFile file) {
        Diagnostics.logTrace("Loading saved game: " + file);
        app.asset.Loader.load(callback, file);
    }
}
