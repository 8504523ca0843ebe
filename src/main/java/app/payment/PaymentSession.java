package app.payment;

/**
 * A query that runs in steps on the mark service: the callback that hears of its outcome (owner)
 * and the service that its next step is queued on (store).
 */
public final class PaymentSession {
	public final Object owner;
	public final Object store;

	public PaymentSession(Object owner, Object store) {
		this.owner = owner;
		this.store = store;
	}
}
