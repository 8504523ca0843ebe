package app.donate;

/**
 * The donation that is chosen: the amount of coins to donate, 0 for none.
 */
public final class DonationState {
    public long amount;
}
