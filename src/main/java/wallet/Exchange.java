package wallet;

import app.format.Ratio;

/**
 * The rate between two currencies: an amount in the target currency times the rate is the amount
 * in the source currency.
 */
public final class Exchange {
    public final Currency from;
    public final Currency to;
    public final Ratio rate;

    public Exchange(Currency from, Currency to, Ratio rate) {
        this.from = from;
        this.to = to;
        this.rate = rate;
    }
}
