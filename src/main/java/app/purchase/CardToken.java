/*
 * A token for one card kind: it equals another card token of the same kind and any card request
 * whose card info's parent is that kind. Its hash comes from the kind, and its text is "Card/"
 * plus the kind's id.
 */
package app.purchase;

import app.ui7.ItemKind;
import app.ui7.ObjectCodec;
import purchase.InventoryItem;

public final class CardToken extends Token implements InventoryItem {
  public static final ObjectCodec FACTORY2 = new ObjectCodec(18);
  public ItemKind card;

  @Override
  public boolean sameAs(final Token o) {
    return o instanceof CardToken && ((CardToken) o).card == card;
  }

  @Override
  public boolean matchesRequest(final Request o) {
    // The parent is compared by identity, so the request's card info must point at the very same
    // kind object.
    return o instanceof CardRequest && ((CardRequest) o).cardInfo.parent == card;
  }

  @Override
  public int computeHash() {
    return card.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Card/");
    return builder.append(card.id).toString();
  }
}
