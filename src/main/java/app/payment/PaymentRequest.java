package app.payment;

/**
 * A payment request as the screens that wait for it see it: the holder of the handler that the
 * request's reply goes to.
 */
public final class PaymentRequest {
	public final Object holder;

	public PaymentRequest(Object holder) {
		this.holder = holder;
	}
}
