package shop;

import popup.Popup;

/**
 * The shop: its offers are picked from a popup, which is hidden once one is chosen.
 */
public final class ShopScreen {
	public final Popup popup;

	public ShopScreen(Popup popup) {
		this.popup = popup;
	}
}
