package shop;

import app.menu2.SwipeBase;

/**
 * The shop: its offers are picked from a popup, which is hidden once one is chosen.
 */
public final class ShopScreen {
	public final SwipeBase popup;

	public ShopScreen(SwipeBase popup) {
		this.popup = popup;
	}
}
