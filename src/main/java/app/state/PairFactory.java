/*
 * Builds a game round view from the resolver given to create together with a grid and a cells
 * object, both fixed at construction.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.GameRoundView;
import app.ui12.LayoutCells;
import app.ui12.LayoutGrid;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.GameRoundView} to bind a pair of sources to. */
public final class PairFactory extends ComponentType {
    public final LayoutGrid first;
    /**
     * Kept alongside first, and both are passed in that order to every view this factory creates,
     * grid before cells.
     */
    public final LayoutCells second;

    public PairFactory(LayoutGrid first, LayoutCells second) {
        super(27);
        this.first = first;
        this.second = second;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new GameRoundView(IconLinkResolver, this.first, this.second);
    }
}
