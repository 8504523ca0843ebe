package app.calendar;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import icons.Icons;
import app.view3.ViewType;

/**
 * Builds the search page on the default icons with no layout cells, ignoring the resolver that is
 * passed in.
 */
public final class GameSearchPageFactory extends ViewType {
    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver) {
        // layoutManager is null here, yet GameSearchPage's constructor reads layoutManager.cell2.
        return new GameSearchPage(Icons.DEFAULT, null);
    }

    public GameSearchPageFactory(final int viewKind) {
        super(viewKind);
    }
}
