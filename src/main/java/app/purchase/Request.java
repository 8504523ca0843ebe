package app.purchase;

import app.system.Market;
import app.ui7.ObjectCodec;

/**
 * Base for payment requests, each tied to the market key it was made for.
 */
public abstract class Request {
  public static final ObjectCodec FACTORY = new ObjectCodec(15);
  public Market key;
  public Request(final Market key) {
    this.key = key;
  }

}
