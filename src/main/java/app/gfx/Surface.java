package app.gfx;

/**
 * Where a font lays out the glyphs of a text, for the text to be drawn from there later.
 */
public interface Surface {
}
