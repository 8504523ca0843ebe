package app.paint;

/**
 * The paint of a text tint: the colour that the next text is drawn in, -1 for the font's own colour.
 */
public final class PaintState {

    public int color = -1;
}
