/*
 * Creates a BalanceScreen for the given resolver, passing null as its second argument, under an
 * index chosen at construction.
 */
package app.action2;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class OfferPanelFactory extends IndexedTypeSource {
	public OfferPanelFactory(int index) {
		super(index);
	}

	@Override  // app.ui12.IndexedTypeSource
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new BalanceScreen(resolver, null);
	}
}
