package app.callbacks;

/**
 * Receives the worth key that the server answers a worth request with, or the error that the
 * request failed with.
 */
public interface WorthResult extends ValueCallback {
}
