package listeners;

import app.advice.SliderRenderer;
import app.ui8.SimpleToggle;
import rows.RowBinding;
import wallet.Offer;

/**
 * The check box of an offer in a shop item: bound to the offer it shows and to the row binding
 * of the purchase that choosing it starts (null while the offer can't be bought).
 */
public class OfferBinding extends SimpleToggle {
    public final Offer offer;
    public final RowBinding purchase;

    public OfferBinding(SliderRenderer renderer, Offer offer, RowBinding purchase) {
        super(renderer);
        this.offer = offer;
        this.purchase = purchase;
    }
}
