package wallet;

import java.util.HashMap;
import java.util.Map;

import app.format.Ratio;

/**
 * The value of each currency in the base currency, from which the rate between any two of them is
 * worked out.
 */
public final class ExchangeRates {
    /**
     * Units of the base currency that one unit of each currency is worth.
     */
    public final Map<Currency, Ratio> values = new HashMap<>();

    public ExchangeRates() {
        this.values.put(Currencies.BASE, Ratio.of(1, 1));
    }

    /**
     * The rate that turns an amount in the target currency into the source currency. Example: a
     * source worth 1 and a target worth 3/2 give 3/2, so a price of 50 costs 75.
     */
    public Exchange convert(Currency from, Currency to) {
        final Ratio fromValue = this.valueOf(from);
        final Ratio toValue = this.valueOf(to);
        return new Exchange(from, to, Ratio.of(toValue.numerator * fromValue.denominator, toValue.denominator * fromValue.numerator));
    }

    private Ratio valueOf(Currency currency) {
        final Ratio value = this.values.get(currency);
        if (value == null) {
            throw new IllegalArgumentException("No exchange rate for " + currency);
        }
        return value;
    }
}
