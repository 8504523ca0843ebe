package app.hints;

/**
 * Where a hint arrow sits relative to the widget it points at.
 */
public enum HintAnchor {
    /** Beside the widget, on its left. */
    LEFT,
    /** Beside the widget, on its right. */
    RIGHT,
    /** Above the widget. */
    ABOVE,
    /** Below the widget. */
    BELOW
}
