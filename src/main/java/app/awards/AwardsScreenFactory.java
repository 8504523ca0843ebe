/*
 * Creates an AwardsScreen for a resolver, always with a null profile, so its image view starts
 * empty.
 */
package app.awards;

import app.behavior.ForwardingHandle;

import icons.IconLinkResolver;

import app.game.ui.ComponentType;

public final class AwardsScreenFactory extends ComponentType {

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		return new AwardsScreen(resolver, null);
	}

	public AwardsScreenFactory(int id) {
		super(id);
	}
}
