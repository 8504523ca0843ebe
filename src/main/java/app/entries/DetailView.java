package app.entries;

import wallet.Currency;
import app.inventory.Product;
import app.ui8.TextLabel;
import text.Entry;

/**
 * Text view that shows the details of whatever its screen presents: an entry, a product with its
 * currency, or a currency. Showing null clears it.
 */
public class DetailView extends TextLabel {

    public DetailView() {
        super();
    }

    public void show(Entry entry) {
        setText(entry != null ? entry.toString() : null);
    }

    public void show(Currency currency) {
        setText(currency != null ? currency.toString() : null);
    }

    /**
     * The product, followed by the currency it is paid in when one is given.
     */
    public void showProduct(Product product, Currency currency) {
        if (product == null) {
            setText(null);
            return;
        }
        setText(currency != null ? product + " (" + currency + ")" : product.toString());
    }
}
