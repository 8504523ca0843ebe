package app.core;

import async.ThreadGuard;

/**
 * Guards for code that works on the state of the running client.
 */
public final class Guards {
    private Guards() {
    }

    /** Throws unless called on the main thread of the running app (see ThreadGuard). */
    public static void check() {
        ThreadGuard.check();
    }
}
