package app.purchase;

import app.system.Market;
import app.ui7.ObjectCodec;

/**
 * Identifies a purchase; it can equal a matching Request as well as another Token.
 */
public abstract class Token {
  public static final ObjectCodec FACTORY = new ObjectCodec(16);
  public Market key = null;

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
