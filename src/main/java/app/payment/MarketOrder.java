package app.payment;

import app.system.Market;

/**
 * What a purchase paid through a market's store sends to the payment service: the market the
 * app runs in, the market that is paid through, the store's reference of the payment and the
 * pending purchase that it completes.
 */
public final class MarketOrder {
	public final Market market;
	public Market targetMarket;
	public String reference;
	public Object purchaseId;

	public MarketOrder(Market market) {
		this.market = market;
	}
}
