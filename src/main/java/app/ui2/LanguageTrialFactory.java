package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * Factory that builds a CommunityPanel with no second argument for any resolver.
 */
public final class LanguageTrialFactory extends TypedComponent {
	public LanguageTrialFactory(int factoryId) {
		super(factoryId);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver1) {
		return new CommunityPanel(IconLinkResolver1, null);
	}
}
