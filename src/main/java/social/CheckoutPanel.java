package social;

import app.ui.social.SocialScreen;

/**
 * The checkout step of a payment: it is shown on a social screen, whose list is refreshed when
 * the payment ends.
 */
public final class CheckoutPanel {
	public final SocialScreen screen;

	public CheckoutPanel(SocialScreen screen) {
		this.screen = screen;
	}
}
