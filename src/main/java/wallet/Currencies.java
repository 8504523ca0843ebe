package wallet;

/**
 * The currencies that the wallet works with.
 */
public final class Currencies {
    /**
     * The currency that is spent in the shop and that exchange rates are given against.
     */
    public static final Currency BASE = Currency.COINS;

    private Currencies() {
    }
}
