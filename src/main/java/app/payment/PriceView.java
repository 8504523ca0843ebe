package app.payment;

import app.purchase.PriceTier;
import app.ui8.TextLabel;

/**
 * The price row of the payment form: empty until the form is filled for an article, then the
 * article's price as the sale currency formats it.
 */
public final class PriceView extends TextLabel {

    public PriceView() {
        super();
    }

    /** Shows the given price, e.g. "$4.99" or "4.99 EUR". */
    public final void setPrice(PriceTier price) {
        setText(price.format());
    }
}
