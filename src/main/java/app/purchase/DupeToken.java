/*
 * A token that equals any other DupeToken and any DupeRequest; all share hash 0 unless a market
 * key is set.
 */
package app.purchase;

public final class DupeToken extends Token {
  @Override
  public boolean sameAs(final Token o) {
    return o instanceof DupeToken;
  }

  @Override
  public boolean matchesRequest(final Request o) {
    return o instanceof DupeRequest;
  }

  @Override
  public int computeHash() {
    return 0;
  }

  @Override
  public String toString() {
    return "Dupe";
  }
}
