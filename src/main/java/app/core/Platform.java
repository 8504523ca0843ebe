package app.core;

import app.crash.Diagnostics;

/**
 * The running game's shared state: the style of the game now shown, and error reporting.
 */
public final class Platform {

    /** The current game's style parser; screens cast it to AbstractStyleParser. */
    public static Object currentGame;

    private Platform() {
    }

    /** Reports a coding error to the log. */
    public static void error(final String message) {
        Diagnostics.logError(message);
    }
}
