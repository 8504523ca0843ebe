package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a quad panel with no extra arguments.
 */
public final class ViewFactory extends PanelType {
	public ViewFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		// the panel's cells and its colours' icons are cut from the lower texture of the menu's
		// textures (see MenuDialsLayout), as the home screen's frames are
		app.scale.ScaleConfig lower = ((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture;
		return new QuadPanel(pathResolver0, new app.ui2.PanelBuilder(lower), new app.ui.CellGrid(lower, 3));
	}
}
