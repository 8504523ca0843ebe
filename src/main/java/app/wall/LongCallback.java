package app.wall;

/**
 * Told the result of a wall request: the number it counted, such as 0 when there was nothing to
 * fetch.
 */
public interface LongCallback {
    void onResult(Object result);
}
