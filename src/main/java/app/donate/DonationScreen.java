package app.donate;

import app.view.Handler;
import app.widget.NumberField;

/**
 * The screen on which coins are picked for a donation: the amount field and the form whose
 * handler receives the amount. With a {@link DonationHandler} the amount goes into its
 * {@link DonationState}; the labels that show the amount follow it through a
 * {@link DonationStep}.
 */
public final class DonationScreen {
    public final Form form = new Form();
    public final NumberField amountField = new NumberField();

    /**
     * The form of the screen; handler is what its amount is applied to.
     */
    public static final class Form {
        public Handler handler;
    }
}
