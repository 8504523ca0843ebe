package app.store;

/**
 * An item of the store as its entry in the store's list holds it: the details of how it is sold
 * (an app.offers.OfferDetails for an item sold as an offer, whose screen the entry opens).
 */
public final class StoreItem {
	public Object details;

	public StoreItem(Object details) {
		this.details = details;
	}
}
