package feedback;

/**
 * What the reply to a sent incident report is handled with: the busy label shown while the
 * report is sent, and the report's data (the screen it was written on).
 */
public final class PaymentCallback {
	public final Object owner;
	public final Object context;

	public PaymentCallback(Object owner, Object context) {
		this.owner = owner;
		this.context = context;
	}
}
