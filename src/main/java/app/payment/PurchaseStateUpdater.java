package app.payment;

import app.menu2.ClickListener;

/**
 * Keeps the payment screen's step in line with its type menu: a change of the menu and an action
 * in the payment dialog both set the step to the payment type chosen in the menu.
 */
public final class PurchaseStateUpdater implements ClickListener, app.ui8.Callback {
	public final PaymentResultScreen screen;

	public PurchaseStateUpdater(PaymentResultScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick() {
		screen.stepIndex = screen.formView.getSelectedIndex();
	}

	/** The type menu tells its listener by this name. */
	@Override
	public void onChange() {
		this.onClick();
	}
}
