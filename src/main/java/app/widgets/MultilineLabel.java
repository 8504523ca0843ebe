package app.widgets;

import app.advice.TextLayout;
import app.holder.RenderableMarker;
import app.ui8.TextLabel;

/**
 * A label whose text wraps onto as many lines as its width needs.
 */
public class MultilineLabel extends TextLabel {
    /**
     * The most lines the label is meant to take; 0 for no limit.
     */
    public final int maxLines;

    public MultilineLabel(RenderableMarker style, CharSequence text, int maxLines) {
        super(style, text);
        this.maxLines = maxLines;
        ((TextLayout) getContent2()).wrap = true;
    }
}
