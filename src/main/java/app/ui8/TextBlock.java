package app.ui8;

import app.holder.RenderableMarker;

/**
 * Label that shows running text as a paragraph, wrapped by its style (a paragraph or a note
 * style); indent is the number of pixels the first line is moved to the right.
 */
public class TextBlock extends TextLabel {
    public final int indent;

    public TextBlock(RenderableMarker style, CharSequence text, int indent) {
        super(style, text);
        this.indent = indent;
    }

    /** A paragraph with no text yet and no indent; the text is set later. */
    public TextBlock(RenderableMarker style) {
        this(style, null, 0);
    }
}
