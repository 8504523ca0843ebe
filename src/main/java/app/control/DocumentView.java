package app.control;

import app.callback5.PairPredicate;
import markup.TextBuilder;
import ui.widget.Widget;

/**
 * Shows a document (a text with markup) in the given style.
 */
public abstract class DocumentView extends Widget {
    /** The style that the document is shown in. */
    public final Object style;
    /** The document shown; never null once set. */
    public TextBuilder document;

    public DocumentView(PairPredicate content, Object style) {
        super(content);
        this.style = style;
    }

    /** Shows the document instead of the one shown before. */
    public void setDocument(TextBuilder document) {
        this.document = document;
        invalidate();
    }
}
