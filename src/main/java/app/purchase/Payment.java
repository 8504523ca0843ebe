package app.purchase;

/**
 * What was paid for a purchase: the amount in the currency's smallest unit (cents) and the
 * currency code.
 */
public final class Payment {
  public long amount;
  public String currency;

  /**
   * The amount with two decimals and the currency, e.g. 499 and "USD" give "4.99 USD".
   */
  public String describe() {
    final long whole = amount / 100;
    final long cents = Math.abs(amount % 100);
    return (amount < 0 && whole == 0 ? "-" : "") + whole + "." + (cents < 10 ? "0" : "") + cents
        + (currency != null ? " " + currency : "");
  }
}
