/*
 * A one-line text field built on EditorBase that draws through a label widget from the style
 * parser. Its content, spec and model accessors all return that same owner, cast to the text
 * widget base. Short constructors start with empty text. The no-argument one passes 64 as the
 * limit, where others pass Integer.MAX_VALUE.
 */
package app.ui8;

import app.advice.LabelWidget;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import app.font.Alignment;
import widget.EventSink;
import app.holder.Holder;
import app.skin.AbstractStyleParser;

public class ImageButton extends EditorBase {

    @Override
    public final PairPredicate getContent() {
        return (app.advice.TextWidgetBase) this.owner;
    }

    public ImageButton(int i) {
        // Delegates with empty text and the given limit.
        this(((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget(), i);
    }

    public ImageButton() {
        super(((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget(), "", 64);
    }

    public ImageButton(LabelWidget labelWidget, int i) {
        this(labelWidget, "", i);
    }

    @Override
    public final boolean isMultiLine() {
        // Always single-line, whatever the style.
        return false;
    }

    /** Height of the field's one line with its insets, as its renderer measures it. */
    public final int getLineHeight() {
        // Reads the value from the renderer's left-margin measure.
        return ((LabelWidget) this.owner).getMarginLeft();
    }

    public ImageButton(LabelWidget labelWidget) {
        this(labelWidget, "", Integer.MAX_VALUE);
    }

    public ImageButton(Holder holder, CharSequence charSequence, int i) {
        super(holder, charSequence, i);
    }

    /** An empty field in the given style, with no length limit. */
    public ImageButton(Holder holder) {
        this(holder, "", Integer.MAX_VALUE);
    }

    /** Replaces the whole text, as typing it anew would. */
    public final void setText(CharSequence text) {
        replaceText(text);
    }

    public final void setAlignment(Alignment alignment) {
        // Forwards the alignment to the editor's direction setting.
        setDirection(alignment);
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        // Swaps in a new label widget from the new style context. This throws if the context is
        // not a style parser.
        setContent(((AbstractStyleParser) styleContext).createLabelWidget());
    }

    @Override
    public final Listener getSpec() {
        return (app.advice.TextWidgetBase) this.owner;
    }

    @Override
    public final Holder getModel() {
        return (app.advice.TextWidgetBase) this.owner;
    }
}
