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
        return new ContentPanel(l, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture), new app.timeline.SplitBounds(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture, 0));
    }
}
