/*
 * A label widget that holds its text and draws through renderable content from the style parser's
 * label factory. Its size queries read from that content as a TextLayout. setText requests a
 * layout only when the new text is not equal to the old.
 */
package app.ui8;

import app.advice.DefaultLabelFactory;
import app.advice.TextLayout;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.holder.RenderableMarker;
import app.skin.AbstractStyleParser;
import ui.widget.Labelled;
import ui.widget.Widget;

public class TextLabel extends Widget implements Labelled {
    public CharSequence text;

    @Override
    public PairPredicate getContent() {
        return getContent2();
    }

    public TextLabel(DefaultLabelFactory factory) {
        super(factory);
    }

    public TextLabel() {
        this(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory());
    }

    public TextLabel(PairPredicate content) {
        super(content);
    }

    public RenderableMarker getContent2() {
        // Single cast of the owner. getContent and getSpec both go through it.
        return (RenderableMarker) this.owner;
    }

    public TextLabel(CharSequence charSequence) {
        this(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), charSequence);
    }

    public TextLabel(RenderableMarker content, CharSequence charSequence) {
        super(content);
        if (charSequence != null) {
            // With null text the field stays null.
            this.text = charSequence;
        }
    }

    @Override
    public void attachTo(EventSink styleContext) {
        // Takes a new label factory from the new style context. This throws if the context is not
        // a style parser.
        setContent(((AbstractStyleParser) styleContext).createLabelFactory());
    }

    @Override
    public Listener getSpec() {
        return getContent2();
    }

    @Override
    public final CharSequence getText() {
        return this.text;
    }

    public final int getTextLength() {
        // Returns the line height of the layout's text font.
        return ((TextLayout) getContent2()).textFont.lineHeight();
    }

    /**
     * Width of the text with the label's insets, as its layout measures it.
     */
    public final int getItemCount() {
        return ((TextLayout) getContent2()).getMaxWidth();
    }

    public final int getMetrics() {
        // Same value as getItemCount.
        return getItemCount();
    }

    /**
     * Height of the text with the label's insets.
     */
    public final int lineHeight() {
        return ((TextLayout) getContent2()).getMarginLeft();
    }

    public final void setText(CharSequence charSequence) {
        // The same reference does nothing. An equal text in a new instance is stored without a
        // layout request. Example: "a" to null, null to "a", or "a" to "b" each store the new text
        // and request a layout.
        if (this.text != charSequence) {
            boolean z = true;
            if (!(this.text == null || charSequence == null || !this.text.equals(charSequence))) {
                z = false;
            }
            this.text = charSequence;
            if (z) {
                requestLayout();
            }
        }
    }
}
