package app.labels;

import app.ui8.TextLabel;

/**
 * A label whose text is markup (bold, links, icons as the markup formatter gives them), drawn in
 * color (ARGB).
 */
public class MarkupLabel extends TextLabel {
    public int color = -1;

    public MarkupLabel() {
        super();
    }

    public MarkupLabel(CharSequence markup) {
        super(markup);
    }

    /**
     * Shows the given formatted markup.
     */
    public final void setMarkup(CharSequence markup) {
        setText(markup);
    }
}
