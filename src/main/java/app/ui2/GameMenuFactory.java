package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * The name says game menu, but this factory builds a LanguageTrialPanel, on the lower texture of the menu.
 */
public final class GameMenuFactory extends TypedComponent {
	public GameMenuFactory(int factoryId) {
		super(factoryId);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver) {
		// the panel is cut from the lower texture of the menu's textures (see MenuDialsLayout)
		return new LanguageTrialPanel(IconLinkResolver, new PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
