/*
 * Creates a SplitPaneView for the given resolver with no CellGrid, so its config field is null.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class SplitPaneFactory extends TypedComponent {
	public ForwardingHandle create(final IconLinkResolver resolver) {
		return new SplitPaneView(resolver, null);
	}

	public SplitPaneFactory(int size) {
		super(size);
	}
}
