package app.data;

import wallet.Currency;

import java.util.HashMap;

/**
 * What an account holds in each currency; a currency it never had counts as zero.
 */
public final class Wallet {

    public final Balances balances = new Balances();

    /**
     * The amount held in each currency.
     */
    public static final class Balances {

        private final HashMap<Currency, Long> amounts = new HashMap<>();

        /** The amount held in the currency, zero when none. */
        public synchronized long get(Currency currency) {
            Long amount = amounts.get(currency);
            return amount != null ? amount : 0L;
        }

        public synchronized void put(Currency currency, long amount) {
            amounts.put(currency, amount);
        }
    }
}
