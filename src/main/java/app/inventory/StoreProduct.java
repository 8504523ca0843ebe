/*
 * Wraps a store purchase event with the user, quantity and balance key it applies to. Equality,
 * hash and text derive only from the event, so two instances with the same event but different
 * quantities are equal.
 */
package app.inventory;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.Value;
import app.purchase.Event;

public final class StoreProduct implements SlotFactory {

  public static final TypedSerializer CODEC = new TypedSerializer(7);

    public UserId user;

    public final Event event;

    public long quantity;
    public BalanceKey key;

  public StoreProduct(Event event) {
    this.event = event;
  }

  @Override
  public final boolean equals(Object o) {
    if (o != null && o instanceof StoreProduct) {
      StoreProduct other = (StoreProduct)o;
      return this.event.equals((Object)other.event);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return this.event.hashCode();
  }

  @Override
  public final Value id() {
    Event event;
    // The id is a ProductId built from the event's market and name.
    return new ProductId((event = this.event).market, event.name);
  }

  @Override
  public final String toString() {
    return this.event.toString();
  }
}
