package app.inventory;

import java.util.HashMap;
import java.util.Map;

import wallet.Currency;

/**
 * The prices of the catalog's products in other currencies, such as coins: one price for each
 * currency and product sku that the store sells it for.
 */
public final class PriceTable {
	private final Map<Currency, Map<String, Price>> prices = new HashMap<>();

	/** Sets the price of the product with the sku in the currency. */
	public void put(Currency currency, String sku, Price price) {
		this.prices.computeIfAbsent(currency, key -> new HashMap<>()).put(sku, price);
	}

	/**
	 * The coin prices of the products that the lookup holds: the rate of the pair (coins, the
	 * product's key), coins being the balance under InventoryItem2.DEFAULT_KEY; null without a
	 * lookup.
	 */
	public static PriceTable of(PairLookup lookup, Product[] products) {
		if (lookup == null) {
			return null;
		}
		PriceTable table = new PriceTable();
		for (Product product : products) {
			PairEntry entry = product.key != null && lookup.entries != null ? lookup.findEntry(InventoryItem2.DEFAULT_KEY, product.key) : null;
			if (entry != null && entry.value != null) {
				table.put(Currency.COINS, product.sku, new Price(entry.value));
			}
		}
		return table;
	}

	/** The price of the product with the sku in the currency; null when it isn't sold for it. */
	public Price get(Currency currency, String sku) {
		Map<String, Price> bySku = this.prices.get(currency);
		return bySku != null ? bySku.get(sku) : null;
	}
}
