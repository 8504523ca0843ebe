package app.ui7;

/**
 * The kinds of payment card that the payment dialog offers, in menu order; the codec writes the
 * code, toString gives the label that the menu shows.
 */
public enum ItemKind {
    VISA("visa", "Visa"),
    MASTERCARD("mastercard", "MasterCard"),
    AMERICAN_EXPRESS("amex", "American Express"),
    DISCOVER("discover", "Discover");

    public static final ObjectCodec FACTORY = new ObjectCodec(27);
    public static final ItemKind[] VALUES = values();

    /** Key that the codec writes and reads. */
    public final String code;
    /** Name of the card kind as shown to the user. */
    public final String id;

    ItemKind(final String code, final String id) {
        this.code = code;
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
