package games;

import app.format.Ratio;

/**
 * The share of the bets that the player on a place takes.
 */
public final class Payout {

    public final long place;

    public final Ratio share;

    public Payout(long place, Ratio share) {
        this.place = place;
        this.share = share;
    }
}
