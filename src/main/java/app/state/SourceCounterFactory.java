/*
 * Builds a counter panel from the resolver passed to create and the cell grid fixed at
 * construction, with one new panel per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.ui.CellGrid;
import app.ui.CounterPanel;
import icons.IconLinkResolver;

/** Creates a {@link app.ui.CounterPanel} to bind a source to. */
public final class SourceCounterFactory extends TypedComponent {
    public final CellGrid source;

    public SourceCounterFactory(CellGrid source) {
        // Passes 2 to the superclass constructor.
        super(2);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new CounterPanel(IconLinkResolver, this.source);
    }
}
