package controls;

import app.ui8.Timer;

/**
 * Applies the current choice to what it stands for, when it has changed: a menu bar fires it
 * as its {@link Timer} when one of its items is picked.
 */
public interface StyleApplier extends Timer {

    void applyStyle();

    @Override
    default void fire() {
        applyStyle();
    }
}
