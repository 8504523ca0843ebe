/*
 * Creates the ThemedPanel for this component: variant 0 always uses Icons.DEFAULT, and any other
 * variant uses the resolver passed to create.
 */
package app.callbacks;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import icons.Icons;

public final class ScreenFactory extends TypedComponent {
	public final int variant;

	public ScreenFactory(int variant) {
		super(1);
		this.variant = variant;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver iconLinkResolver) {
		switch(variant) {
		case 0:			return new ThemedPanel(Icons.DEFAULT);
		}
		return new ThemedPanel(iconLinkResolver);
	}
}
