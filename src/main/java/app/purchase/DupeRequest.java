/*
 * A request with no data of its own, matched by any DupeToken.
 */
package app.purchase;

import app.system.Market;

public final class DupeRequest extends Request {
  public DupeRequest(final Market key) {
    super(key);
  }
}
