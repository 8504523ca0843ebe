package app.purchase;

import app.system.Market;
import app.ui7.ObjectCodec;

/**
 * Plain purchase request through a market, with the buyer's region and a tag.
 */
public final class BasicRequest extends Request {
  public static final ObjectCodec FACTORY = new ObjectCodec(19);
  public Market market;
  public String region, tag;

  public BasicRequest(final Market key) {
    super(key);
  }
}
