package app.callback;

/**
 * Provides the object it stands for when asked.
 */
public interface Factory {
    Object provide();
}
