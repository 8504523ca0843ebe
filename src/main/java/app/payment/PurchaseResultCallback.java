package app.payment;

import app.purchase.Event;

/**
 * Told how a purchase that went through a key exchange ended: with the purchase's event, or with
 * the error. It keeps the presenter of the purchase screen, so that what handles the outcome can
 * reach that screen.
 */
public abstract class PurchaseResultCallback extends app.async.Callback<Event> {

	/** Where the purchase screen is held while the purchase runs. */
	public static final class Presenter {
		/** The reference to the purchase screen. */
		public Object holder;
	}

	public final Presenter presenter = new Presenter();

	public abstract void onSuccess(Event event);

	public abstract void onFailure(Exception error);
}
