package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

/**
 * Builds a layer panel for this index on an empty set of layout cells.
 */
public final class LayerPageFactory extends IndexedTypeSource {
    @Override
    public final ForwardingHandle create(IconLinkResolver resolver) {
        return new LayerPanel(resolver, new LayoutCells());
    }

    public LayerPageFactory(int index) {
        super(index);
    }
}
