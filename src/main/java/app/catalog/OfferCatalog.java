package app.catalog;

import app.collect.OrderedStore;
import app.purchase.Entitlement;

/**
 * The offers that can be bought in the store, each an {@link Entitlement} under the id of the
 * resource it grants, in the order they are offered. Readers lock the catalog while they scan it.
 */
public final class OfferCatalog {
	public final OrderedStore offers;

	/** The catalog over the offers that the inventory's catalog holds (ShortcutStore.data). */
	public OfferCatalog(OrderedStore offers) {
		this.offers = offers;
	}

	/** The offer under the given resource id; null when there is none. */
	public synchronized Entitlement getByKey(String resourceId) {
		return (Entitlement) this.offers.order.get(resourceId);
	}
}
