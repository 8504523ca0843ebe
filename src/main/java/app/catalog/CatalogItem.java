package app.catalog;

import app.collect.OrderedStore;
import app.system.Market;
import app.text.CharSet;
import app.validation.IdValidator;

/**
 * An item of the store's catalog: its id, whether it is used up when bought, and the id it has
 * in each market that sells it under another id.
 */
public final class CatalogItem {
	/** The characters that an item's id may be made of: letters, digits, '.', '_', '-' and space. */
	public static final IdValidator ID_VALIDATOR = new IdValidator(new CharSet(
			"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._- "));

	public final String id;
	public Consumability consumable;
	/** Market to id; created on the first setMarket. */
	public OrderedStore markets;

	public CatalogItem(String id, Consumability consumable) {
		this.id = id;
		this.consumable = consumable;
	}

	/**
	 * Sets the id the item has in the market; null means the market sells it under no id.
	 */
	public synchronized void setMarket(Market market, String marketId) {
		if (markets == null) markets = new OrderedStore(8);
		markets.put(market, marketId);
	}

	@Override
	public String toString() {
		return id;
	}
}
