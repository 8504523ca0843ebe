package app.widget;

/**
 * An input field for a whole number; value is the number it holds.
 */
public final class NumberField {
    public int value;
}
