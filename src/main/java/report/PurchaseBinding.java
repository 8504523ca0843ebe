package report;

/**
 * Ties a purchase in progress to the listener that waits for it: the holder's value is the
 * purchase listener, told once the purchase is applied or has failed.
 */
public final class PurchaseBinding {
	/** The purchase in progress: its listener is the LoadTask's primary, or an Entry's value. */
	public final Object holder;

	public PurchaseBinding(Object holder) {
		this.holder = holder;
	}
}
