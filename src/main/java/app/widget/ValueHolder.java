package app.widget;

import app.advice.TextLayout;
import app.font.FontMetrics;
import app.ui8.TextLabel;

/**
 * A text label that holds the value it shows; panels keep one per value and change its text as
 * the value changes.
 */
public class ValueHolder extends TextLabel {

    public ValueHolder(CharSequence text) {
        super(text);
    }

    /**
     * The label's style; callers set its alignment through it.
     */
    public Object getTag() {
        return getSpec();
    }

    /**
     * Draws and measures the text with the given font from now on.
     */
    public void setFont(FontMetrics font) {
        ((TextLayout) getContent2()).textFont = font;
        requestLayout();
    }

    /**
     * Sizes the label to its text at once, so it has its size before a parent lays it out.
     */
    public void applyLayout() {
        final int width = measurePreferredWidth(Integer.MAX_VALUE);
        setBounds(this.left, this.top, width, measurePreferredHeight(width));
        requestLayout();
    }
}
