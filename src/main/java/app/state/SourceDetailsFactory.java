/*
 * Builds a game details view from the resolver given to create and the cells source fixed at
 * construction, returning a new view per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameDetailsView;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameDetailsView} to bind a source to. */
public final class SourceDetailsFactory extends ComponentType {
    public final LayoutCells source;

    public SourceDetailsFactory(LayoutCells source) {
        // Passes 24 to the superclass constructor.
        super(24);
        this.source = source;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new GameDetailsView(IconLinkResolver, this.source);
    }
}
