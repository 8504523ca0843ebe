package app.ui8;

import app.advice.ParagraphStyle;

/**
 * Label that shows running text as a paragraph, wrapped by its paragraph style; indent is the
 * number of pixels the first line is moved to the right.
 */
public class TextBlock extends TextLabel {
    public final int indent;

    public TextBlock(ParagraphStyle style, CharSequence text, int indent) {
        super(style, text);
        this.indent = indent;
    }
}
