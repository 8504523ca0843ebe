package purchase;

import app.ui8.Button;

/**
 * The screen a purchase is made from, as the purchase's outcome reaches it: its close button, and
 * the rate button that is highlighted again once the outcome has been shown.
 */
public final class PurchaseScreen {
	public final Button closeButton;
	public final Button rateButton;

	public PurchaseScreen(Button closeButton, Button rateButton) {
		this.closeButton = closeButton;
		this.rateButton = rateButton;
	}
}
