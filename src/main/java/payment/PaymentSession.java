package payment;

import social.CheckoutPanel;

/**
 * A payment under way from a checkout panel: the panel, whose screen is refreshed once the
 * payment's state changes.
 */
public final class PaymentSession {
	public final CheckoutPanel checkout;

	public PaymentSession(CheckoutPanel checkout) {
		this.checkout = checkout;
	}
}
