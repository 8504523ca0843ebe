package app.graphics;

/**
 * Read access to the elapsed frame count and the elapsed time in seconds.
 */
public interface Clock {
    long getFrameCount();

    double getSeconds();

    /**
     * The elapsed time in seconds, as getSeconds.
     */
    default double now() {
        return getSeconds();
    }

    /**
     * The elapsed time in milliseconds, as getFrameCount (the render contexts keep milliseconds there).
     */
    default long getTime() {
        return getFrameCount();
    }
}
