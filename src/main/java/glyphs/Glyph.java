package glyphs;

/**
 * Symbol glyphs that text can carry, each the character that the glyph outlines are drawn for
 * (see Diagnostics.glyph).
 */
public enum Glyph {
    /** Arrow pointing left. */
    LEFT('\u25c4'),
    /** Arrow pointing right. */
    RIGHT('\u25ba');

    /** The character the glyph is drawn for. */
    public final char ch;

    Glyph(char ch) {
        this.ch = ch;
    }
}
