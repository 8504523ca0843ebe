package app.payment;

import app.subscriptions.SubscriptionDetails;
import app.system.Market;

/**
 * What a subscription purchase sends to the payment backend: the market it is paid in, the
 * subscription's details and the pending purchase (id and version) that it completes.
 */
public final class SubscriptionOrder {
	public final Market market;
	public SubscriptionDetails details;
	public Object purchaseId;
	public Object version;

	public SubscriptionOrder(Market market) {
		this.market = market;
	}
}
