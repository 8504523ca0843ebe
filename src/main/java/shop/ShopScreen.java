package shop;

import app.inventory.Store;
import app.menu2.SwipeBase;

/**
 * The shop: its offers are picked from a popup, which is hidden once one is chosen; a chosen
 * offer is bought through the store (see overlays.SpendConfirmation).
 */
public final class ShopScreen {
	public final SwipeBase popup;
	/** The store that the shop's purchases go to; set by whoever opens the shop. */
	public Store store;

	public ShopScreen(SwipeBase popup) {
		this.popup = popup;
	}
}
