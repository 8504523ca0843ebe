package app.payment;

import app.purchase.Request;
import app.purchase.Token;
import app.system.Market;

/**
 * A payment token that pays through a market's own store (as a mobile app store or Steam): two
 * such tokens are the same when they pay through the same market.
 */
public final class MarketPayment extends Token {
	public Market targetMarket;

	@Override
	public boolean sameAs(final Token o) {
		return o instanceof MarketPayment && ((MarketPayment) o).targetMarket == targetMarket;
	}

	/** A market payment is not bought through a shop request, so it matches none. */
	@Override
	public boolean matchesRequest(final Request o) {
		return false;
	}

	@Override
	public int computeHash() {
		return targetMarket != null ? targetMarket.hashCode() : 0;
	}
}
