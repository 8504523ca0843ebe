package text;

import app.account.UserId;
import app.async.Callback;
import app.inventory.Inventory;
import app.inventory.Product;
import app.inventory.PurchaseListener;

/**
 * Waits for a step of a purchase, chosen by kind. Kind 6: the cashier of the inventory is
 * installed for the purchase of a product (as a gift when recipient is set); then the purchase
 * listener (target) starts the purchase, or hears of the failure.
 */
public final class PurchaseTaskHolder extends Callback<Object> {
	public final Inventory inventory;
	public final Object target;
	public final Product product;
	/** The user the product is a gift for; null for the buyer's own purchase. */
	public final UserId recipient;
	public final int kind;

	/** The flag is not used. */
	public PurchaseTaskHolder(Inventory inventory, Object target, Product product, UserId recipient, int kind, boolean unused) {
		this.inventory = inventory;
		this.target = target;
		this.product = product;
		this.recipient = recipient;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (this.kind) {
			case 6:
				((PurchaseListener) this.target).start2();
				return;
			default:
				throw new IllegalStateException("Unknown purchase step: " + this.kind);
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (this.kind) {
			case 6:
				((PurchaseListener) this.target).onError(error);
				return;
			default:
				throw new IllegalStateException("Unknown purchase step: " + this.kind, error);
		}
	}
}
