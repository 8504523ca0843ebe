package wallet;

/**
 * Something the shop offers: its name key, and its price in the currency it is sold for.
 */
public final class Offer {
    public String nameKey;
    public Currency currency;
    public long price;
}
