package report;

import text.Entry;

/**
 * Ties a purchase in progress to the listener that waits for it: the holder's value is the
 * purchase listener, told once the purchase is applied or has failed.
 */
public final class PurchaseBinding {
	public final Entry holder;

	public PurchaseBinding(Entry holder) {
		this.holder = holder;
	}
}
