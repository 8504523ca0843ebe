/*
 * Builds a GameMenuView for the given resolver under factory id 8. The variant is stored, but
 * every value returns the same view type.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class ViewFactory extends TypedComponent {
	public final int variant;

	public ViewFactory(int variant) {
		super(8);
		this.variant = variant ;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver) {
		switch (variant) {
			case 0:
				return new GameMenuView(IconLinkResolver);
			default:
				return new GameMenuView(IconLinkResolver);
		}
	}
}
