package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a file list panel; its file icons are strips of the menu dial's lower
 * texture, as the other panels are built on it.
 */
public final class DialogFactory extends PanelType {
	public DialogFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		return new FileListPanel(pathResolver0, new app.timeline.ThumbnailStrips(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
