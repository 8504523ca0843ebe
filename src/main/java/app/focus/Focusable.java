package app.focus;

/**
 * Something on screen that can hold the input focus.
 */
public interface Focusable {
}
