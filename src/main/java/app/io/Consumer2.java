package app.io;

/**
 * Takes a single untyped value.
 */
public interface Consumer2 {
    void accept2(Object v);
}
