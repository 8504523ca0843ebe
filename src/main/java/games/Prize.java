package games;

/**
 * Coins a sponsor pays out for a place.
 */
public final class Prize {

    public final long amount;

    public Prize(long amount) {
        this.amount = amount;
    }
}
