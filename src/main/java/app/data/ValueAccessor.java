package app.data;

import app.provider.ObjectSupplier;

/**
 * Reads the value that an editor slot holds, and empties the slot.
 */
public interface ValueAccessor extends ObjectSupplier {

    /** The value held, or null when the slot is empty. */
    Object getValue();

    /** Empties the slot. */
    void reset();

    @Override
    default Object get() {
        return getValue();
    }
}
