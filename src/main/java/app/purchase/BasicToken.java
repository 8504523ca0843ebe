package app.purchase;

import app.system.Market;
import app.ui7.ObjectCodec;

/**
 * Token of a plain market purchase; it matches the tokens and requests of the same market.
 */
public final class BasicToken extends Token {
  public static final ObjectCodec FACTORY = new ObjectCodec(20);
  public Market market;

  @Override
  public boolean sameAs(final Token o) {
    return o instanceof BasicToken && ((BasicToken) o).market == market;
  }

  @Override
  public boolean matchesRequest(final Request o) {
    return o instanceof BasicRequest && ((BasicRequest) o).market == market;
  }

  @Override
  public int computeHash() {
    return market != null ? market.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Basic/" + market;
  }
}
