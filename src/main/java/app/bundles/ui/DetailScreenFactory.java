/*
 * Index-keyed source whose create builds a MapDetailsScreen for the given resolver with a null
 * PanelBuilder, so that screen's builder field starts out null.
 */
package app.bundles.ui;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class DetailScreenFactory extends IndexedTypeSource {
    @Override
    public final ForwardingHandle create(IconLinkResolver icons) {
        return new MapDetailsScreen(icons, null);
    }

    public DetailScreenFactory(int index) {
        super(index);
    }
}
