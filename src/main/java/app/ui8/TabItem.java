/*
 * A ContentWrapper around at most one child element, carrying a label, a direction that defaults
 * to NORTH, two offsets starting at 0 and an enabled flag; its model is a Tooltip built from a
 * style parser. Coordinate conversion is handed to the parent with this wrapper as the reference.
 * The three model getters all return the same child model cast to Tooltip.
 */
package app.ui8;

import widget.EventSink;
import app.advice.Tooltip;
import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import app.menu2.Visitor;
import app.layout2.CardinalDirection;
import app.skin.AbstractStyleParser;
import widget.Element;
import ui.widget.ContentWrapper;

public class TabItem extends ContentWrapper {

    public CharSequence label;
    public CardinalDirection alignment;
    public int startOffset;
    public int endOffset;
    public boolean enabled=true;

    /**
     * A relayout happens only when the flag actually changes.
     */
    public final void setEnabled(boolean enable){
        if(enable!=enabled) {
            enabled=enable;
            requestLayout();
        }
    }

    public TabItem(Element element, String string) {
        // Takes its parser from Diagnostics.currentGame, which must be an AbstractStyleParser when
        // this runs.
        this(new Tooltip((AbstractStyleParser) Diagnostics.currentGame), element, string);
    }

    public TabItem(Tooltip model, Element element, String string) {
        super(model);
        label = string;
        alignment = CardinalDirection.NORTH;
        startOffset = 0;
        endOffset = 0;
        // A null element leaves the wrapper empty.
        if (element != null) {
            setSingleChild(element);
        }
    }

    @Override public final int toRelativeX(final Element o, final int x, final int y) {
        return parent.toRelativeX(this, x, y);
    }
    @Override public final int toRelativeY(final Element o, final int x, final int y) {
        return parent.toRelativeY(this, x, y);
    }
	@Override public final void attachTo(final EventSink t) {
        final AbstractStyleParser r = (AbstractStyleParser) t;
        replaceModel(t, new Tooltip(r));
    }
    @Override public final ChainedPairPredicate getContentModel() {
        return (Tooltip) super.getChildModel();
    }

    @Override public final FinalPairPredicate getChildModel() {
        return (Tooltip) super.getChildModel();
    }

    @Override
    public final Listener getSpec() {
        return (Tooltip) super.getChildModel();
    }
}
