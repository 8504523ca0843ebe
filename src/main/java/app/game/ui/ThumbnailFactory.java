/*
 * Creates a ThumbnailPanel for each context, always with null DialogData resources.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class ThumbnailFactory extends ComponentType {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        return new ThumbnailPanel(context, null);
    }

    public ThumbnailFactory(int resId) {
        super(resId);
    }
}
