package app.editor6;

import app.base.Page;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/**
 * Builds a layer panel for this index; it passes null cells, and the LayerPanel constructor reads
 * from the cells.
 */
public final class LayerPageFactory extends IndexedTypeSource {
    @Override
    public final Page create(IconLinkResolver resolver) {
        return new LayerPanel(resolver, null);
    }

    public LayerPageFactory(int index) {
        super(index);
    }
}
