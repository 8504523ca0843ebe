package app.calendar;

import app.behavior.ForwardingHandle;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;
import icons.Icons;
import app.view3.ViewType;

/**
 * Builds the search page on the default icons with empty layout cells, ignoring the resolver
 * that is passed in.
 */
public final class GameSearchPageFactory extends ViewType {
    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver) {
        return new GameSearchPage(Icons.DEFAULT, new LayoutCells());
    }

    public GameSearchPageFactory(final int viewKind) {
        super(viewKind);
    }
}
