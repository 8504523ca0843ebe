/*
 * Builds an awards screen from the resolver given to create and the cells source fixed at
 * construction, returning a new screen per call.
 */
package app.state;

import app.awards.AwardsScreen;
import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

/** Creates a {@link app.awards.AwardsScreen} to bind a source to. */
public final class SourceAwardsFactory extends ComponentType {
    public final LayoutCells source;

    public SourceAwardsFactory(LayoutCells source) {
        // Passes 17 to the superclass constructor.
        super(17);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new AwardsScreen(IconLinkResolver, this.source);
    }
}
