package app.purchase;

import app.inventory.Balance;
import app.time.DateTime;
import app.ui7.ObjectCodec;

/**
 * Percentage bonus applied only inside an optional date window.
 */
public final class BonusPolicy {
  public static final ObjectCodec FACTORY = new ObjectCodec(14);
  public int percent;
  public DateTime startDate, endDate;

  public Balance applyTo(final Balance product) {
    final long v = DateTime.currentMillis();
    int percent = this.percent;
    // Null dates leave that side open; both ends are inclusive.
    if (percent != 0 && (startDate == null || startDate.millis <= v) && (endDate == null || endDate.millis >= v)) {
      // An amount of 200 with 25 percent gives 200 * 125 / 100 = 250; division truncates.
      final long amount = product.amount * (percent + 100) / 100;
      return Balance.create(product.key, amount);
    }
    return product;
  }

  /**
   * The price after this policy inside its date window: a percent of -25 takes a quarter off and
   * -100 makes it free; outside the window the price is returned as it is.
   */
  public PriceTier apply(final PriceTier price) {
    final long v = DateTime.currentMillis();
    if (percent != 0 && (startDate == null || startDate.millis <= v) && (endDate == null || endDate.millis >= v)) {
      return new PriceTier(price.currency, price.amount * (percent + 100) / 100);
    }
    return price;
  }

  /**
   * The policy in force at the time of the given state: this one inside its date window, else one
   * with no bonus. Only tells what applies; it changes no balance.
   */
  public BonusPolicy route(final Timestamped state) {
    final long v = state != null ? state.timestamp : DateTime.currentMillis();
    if ((startDate == null || startDate.millis <= v) && (endDate == null || endDate.millis >= v)) {
      return this;
    }
    final BonusPolicy none = new BonusPolicy();
    none.startDate = startDate;
    none.endDate = endDate;
    return none;
  }

  /** The bonus as shown to the user: "+25%" or "-25%"; empty without a bonus. */
  public String text() {
    return percent == 0 ? "" : (percent > 0 ? "+" : "") + percent + "%";
  }
}
