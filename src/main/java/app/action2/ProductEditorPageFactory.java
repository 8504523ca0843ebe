/*
 * Makes ProductEditorPage instances for the given style resolver, always with a null parent, and
 * passes the flag on to IndexedTypeSource.
 */
package app.action2;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class ProductEditorPageFactory extends IndexedTypeSource {
    @Override
    public final ForwardingHandle create(IconLinkResolver inStyle) {
        return new ProductEditorPage(inStyle, null);
    }

    public ProductEditorPageFactory(int flag) {
        super(flag);
    }
}
