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

    /**
     * The glyph as a reference link in markup text, drawn at the given percent of the text size:
     * its outline is registered as a style under its token, which replaceTokens resolves.
     */
    public String toText(long percent) {
        String name = ":glyph-" + (int) glyph.ch + ":";
        text.markup.MarkupFormatter.newStyle(percent / 100.0F, name,
                new app.effects.ColoredImage(app.crash.Diagnostics.glyph(glyph.ch, 16.0F, 16.0F), -1));
        return text.markup.MarkupFormatter.escape(name);
    }
}
