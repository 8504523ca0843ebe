package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a colour picker button, its button cut from the menu's lower texture (as the
 * icon panel's).
 */
public final class BoardFactory extends PanelType {
	public BoardFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		return new BoardScreen(pathResolver0, new app.ui2.PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
