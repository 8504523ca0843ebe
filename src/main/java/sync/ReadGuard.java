package sync;

import app.platform.Platform;

/**
 * Guards reads of stores that only the main thread may touch.
 */
public final class ReadGuard {

    private ReadGuard() {
    }

    /**
     * Throws when a read happens off the main thread; before the loop has started the thread is
     * not known yet and nothing is checked.
     */
    public static void check() {
        final Platform platform = Platform.get();
        if (platform.hasMainThread() && !platform.isMainThread()) {
            throw new IllegalStateException("Store read off the main thread: " + Thread.currentThread().getName());
        }
    }
}
