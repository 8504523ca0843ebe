package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds image capture panels, their button cut from the menu's lower texture (as the icon
 * panel's).
 */
public final class ImageCaptureFactory extends PanelType {
	public ImageCaptureFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new ImageCapturePanel(resolver, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
