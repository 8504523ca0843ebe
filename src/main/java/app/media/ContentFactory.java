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
        // The button and the bounds are both cut from the menu dial's lower texture.
        app.menu.MenuDialTextures textures = (app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE);
        return new ContentPanel(l, new app.ui2.PanelBuilder(textures.lowerTexture), new app.timeline.SplitBounds(textures.lowerTexture, 0));
    }
}
