package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

/**
 * The name says game menu, but this factory builds a LanguageTrialPanel with a null builder.
 */
public final class GameMenuFactory extends TypedComponent {
	public GameMenuFactory(int factoryId) {
		super(factoryId);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver) {
		return new LanguageTrialPanel(IconLinkResolver, null);
	}
}
