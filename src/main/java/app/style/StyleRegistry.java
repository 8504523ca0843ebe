package app.style;

/**
 * Where the editors reach the style of the running game: the skin whose label, box and widget
 * styles they build their views with.
 */
public final class StyleRegistry {
    /** The skin of the running game; null until Platform.applyTheme sets one. */
    public static Object current;

    private StyleRegistry() {
    }
}
