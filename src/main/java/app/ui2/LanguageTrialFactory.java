package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * Factory that builds a CommunityPanel, its icons cut from the menu's lower texture, for any resolver.
 */
public final class LanguageTrialFactory extends TypedComponent {
	public LanguageTrialFactory(int factoryId) {
		super(factoryId);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver1) {
		return new CommunityPanel(IconLinkResolver1, new PanelBuilder(((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture));
	}
}
