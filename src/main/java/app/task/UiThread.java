package app.task;

import app.platform.Platform;

/**
 * Guards code that changes views: it must run on the UI (main) thread.
 */
public final class UiThread {

    private UiThread() {
    }

    /**
     * Throws when called off the UI thread; before the loop has started the thread is not known
     * yet and nothing is checked.
     */
    public static void check() {
        final Platform platform = Platform.get();
        if (platform.hasMainThread() && !platform.isMainThread()) {
            throw new IllegalStateException("Not on the UI thread: " + Thread.currentThread().getName());
        }
    }
}
