package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Builds a layer panel for this index; it passes null cells, and the LayerPanel constructor reads
 * from the cells.
 */
public final class LayerPageFactory extends IndexedTypeSource {
    @Override
    public final ForwardingHandle create(IconLinkResolver resolver) {
        return new LayerPanel(resolver, null);
    }

    public LayerPageFactory(int index) {
        super(index);
    }
}
