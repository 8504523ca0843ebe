package app.bundles.ui;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Index-keyed source that builds a GameOptionsScreen for the given resolver, passing null for its second
 * argument.
 */
public final class MapScreenFactory extends IndexedTypeSource {
    @Override
    public final ForwardingHandle create(IconLinkResolver icons) {
        return new GameOptionsScreen(icons, null);
    }

    public MapScreenFactory(int index) {
        super(index);
    }
}
