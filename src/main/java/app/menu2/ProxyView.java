/*
 * A single-child group whose owner is an Action: size queries and the spec go to that Action, and
 * layout records the given size and then calls the Action's execute. attachTo throws instead of
 * attaching.
 */
package app.menu2;

import widget.EventSink;
import app.callback5.ExtendedPairPredicate;
import app.events2.Listener;
import app.menu2.Visitor;
import app.nodes.Action;
import app.error2.ArenaException;
import ui.widget.SingleChildGroup;
import widget.Element;

public final class ProxyView extends SingleChildGroup {
    
   public @Override final void attachTo(final EventSink visitor) {
       throw new ArenaException("Should not be called.", 0);
  }

    @Override public final int measurePreferredWidth(final int height) {
        return this.getContentModel().measurePreferredWidth(height);
    }

    @Override public final int getMarginLeft() {
        return this.getContentModel().getMarginLeft();
    }

    @Override public final int measurePreferredHeight(final int width) {
        return this.getContentModel().measurePreferredHeight(width);
    }

    @Override public final int getMaxWidth() {
        return this.getContentModel().getMaxWidth();
    }
    
    
    @Override public final void layoutChildren(final int maxWidth, final int maxHeight) {
        this.width = maxWidth;
        this.height = maxHeight;
        // Runs the owner Action on every layout pass; the single child gets no bounds here.
        this.getContentModel().execute();
    }

    @Override public final Element getSingleChild() {
        return this.child;
    }

    @Override public final Action getContentModel() {
        // The owner passed to the constructor must also be an Action, or this cast throws.
        return (Action) this.owner;
    }
    
    @Override public final Listener getSpec() {
        return this.getContentModel();
    }
    

    public ProxyView(final ExtendedPairPredicate owner) {
        super(owner);
    }
    
}
