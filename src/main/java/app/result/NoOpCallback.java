package app.result;

/**
 * A callback that ignores both success and failure.
 */
public final class NoOpCallback extends SimpleCallback {
}
