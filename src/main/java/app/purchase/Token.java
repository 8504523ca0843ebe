package app.purchase;

import app.system.Market;
import app.ui7.ObjectCodec;

/**
 * Identifies a purchase; it can equal a matching Request as well as another Token.
 */
public abstract class Token {
  public static final ObjectCodec FACTORY = new ObjectCodec(16);
  public Market key = null;
  /** The i18n key ("Key[i18n]: Text") of the token's name in the payment menu. */
  public String labelKey;
  /** The token's place among the payment menu's token kinds; it picks the token's icon. */
  public int index;

  /** The token's place among the payment menu's token kinds (0: basic, 41: premium, 57: bonus). */
  public final int ordinal() {
    return index;
  }

  @Override
  public final boolean equals(final Object o) {
    return o != null && (o instanceof Token ? sameAs((Token) o) : o instanceof Request && matchesRequest((Request) o));
  }

  @Override
  public final int hashCode() {
    // Hashes by market key when set, otherwise by the subclass hash.
    return key != null ? key.hashCode() : computeHash();
  }

  public abstract boolean sameAs(Token o);

  public abstract boolean matchesRequest(Request o);

  public abstract int computeHash();
}
