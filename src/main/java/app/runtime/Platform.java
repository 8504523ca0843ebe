package app.runtime;

import batch.Handler;

/**
 * The running app's shared state that screens read: the current theme and the handler that
 * sessions report to on the main side.
 */
public final class Platform {

    /** The current theme; app.platform.Platform.applyTheme sets it. */
    public static Object theme;

    /** The main handler that joins sessions; null until the app sets it. */
    public static Handler instance;

    private Platform() {
    }
}
