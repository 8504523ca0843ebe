package games;

/**
 * Coins each player bets to enter a game.
 */
public final class EntryFee {

    public final long amount;

    public EntryFee(long amount) {
        this.amount = amount;
    }
}
