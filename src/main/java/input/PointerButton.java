package input;

/**
 * The buttons of a mouse, in the order of a mouse handler's buttonDown flags: the first (left)
 * button at index 0, the second (right) at 1, then the middle one.
 */
public enum PointerButton {
    LEFT, RIGHT, MIDDLE;

    /** Cached once so callers need not copy values() each time. */
    public static final PointerButton[] VALUES = values();
}
