package games;

import fractions.Fraction;

/**
 * The share of the bets that the player on a place takes.
 */
public final class Payout {

    public final long place;

    public final Fraction share;

    public Payout(long place, Fraction share) {
        this.place = place;
        this.share = share;
    }
}
