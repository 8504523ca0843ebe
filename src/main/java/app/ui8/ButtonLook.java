/*
 * Three looks a button can be drawn with: original, rollover or selected.
 */
package app.ui8;

public enum ButtonLook {
    ORIGINAL,
    ROLLOVER,
    SELECTED
}
