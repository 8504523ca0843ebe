package app.media;

/**
 * The font family that a text style draws with; the skin's renderer hands out the one it uses.
 */
public interface Typeface {
}
