package data;

import app.provider.ObjectSupplier;

/**
 * The data that a context menu works on, and a way to drop it.
 */
public interface DataProvider extends ObjectSupplier {

    /** The data held, or null when there is none. */
    Object getData();

    /** Drops the data held. */
    void clear();

    @Override
    default Object get() {
        return getData();
    }
}
