package app.awards;

/**
 * Refers to the item that a screen has currently selected; null while nothing is selected.
 */
public final class ValueRef {
    /** The selected item, or null. */
    public Object current;
}
