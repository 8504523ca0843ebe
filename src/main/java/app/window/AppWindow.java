package app.window;

/**
 * The window that the running application shows in, as the application keeps it (its window).
 * Callers only take it from the application; none calls anything on it.
 */
public class AppWindow {
}
