package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds icon panels, their button cut from the menu's lower texture (as the home screen's).
 */
public final class IconPanelFactory extends PanelType {
	public IconPanelFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new IconPanel(resolver, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
