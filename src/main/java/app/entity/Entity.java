package app.entity;

/**
 * A value that can be read and kept in the app's store.
 */
public interface Entity {

    /**
     * The value itself.
     */
    Object value();

    /**
     * Keeps the value in the app's store.
     */
    void save();
}
