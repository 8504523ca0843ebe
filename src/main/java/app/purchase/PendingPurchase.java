package app.purchase;

/**
 * A purchase that the payment screen is completing: the id and version that the order sent to
 * the backend refers to, the undiscounted price and the discount that applies to it.
 */
public final class PendingPurchase {
  public Object id;
  public long version;
  public PriceTier price;
  public BonusPolicy discount;
}
