package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds label panels, their frame cut from the menu's lower texture.
 */
public final class LabelFactory extends PanelType {

	public LabelFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		// the label's frame is cut from the lower texture of the menu's textures (see
		// MenuDialsLayout), as the home screen's frames are
		return new LabelPanel(resolver, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
