package app.purchase;

import wallet.Currency;

/**
 * A price in real money: an amount in cents of a currency. Two tiers are equal when currency and
 * amount agree, so a product's price can be looked up among the fixed tiers.
 */
public class PriceTier {
  public final Currency currency;
  public long amount;

  public PriceTier(final Currency currency, final long amount) {
    this.currency = currency;
    this.amount = amount;
  }

  /**
   * Formats the price for display with two decimals: "$4.99" for US dollars, else the amount
   * followed by the currency code ("4.99 EUR").
   */
  public String format() {
    final long cents = Math.abs(amount);
    final String text = (amount < 0 ? "-" : "") + (cents / 100) + "." + (cents % 100 < 10 ? "0" : "") + (cents % 100);
    return Currency.USD.equals(currency) ? "$" + text : text + " " + currency;
  }

  @Override
  public boolean equals(final Object o) {
    return o instanceof PriceTier && ((PriceTier) o).amount == amount && ((PriceTier) o).currency.equals(currency);
  }

  @Override
  public int hashCode() {
    return currency.hashCode() * 31 + Long.hashCode(amount);
  }

  @Override
  public String toString() {
    return format();
  }
}
