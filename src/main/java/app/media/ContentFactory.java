package app.media;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Factory for {@link ContentPanel}.
 */
public final class ContentFactory extends PanelType {

    public ContentFactory(int linkKey) {
        super(linkKey);
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver l) {
        return new ContentPanel(l, null, null);
    }
}
