package app.payment;

import java.util.EnumMap;

import app.system.Market;

/**
 * The product id (SKU) that an offer has in each market's store; a market without one does not
 * sell the offer.
 */
public final class SkuTable {
	private final EnumMap<Market, String> skus = new EnumMap<>(Market.class);

	public final boolean has(Market market) {
		return skus.containsKey(market);
	}

	/** The SKU in the market, or null where the offer has none. */
	public final String get(Market market) {
		return skus.get(market);
	}
}
