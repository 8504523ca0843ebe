package markup;

/**
 * A glyph as it is written into text; of gives the text of one glyph.
 */
public final class GlyphText {
    public final glyphs.Glyph glyph;

    public GlyphText(glyphs.Glyph glyph) {
        this.glyph = glyph;
    }

    public static GlyphText of(glyphs.Glyph glyph) {
        return new GlyphText(glyph);
    }
}
