/*
 * A payment request for a card, carrying the card's number, holder and item info under a market
 * key.
 */
package app.purchase;

import app.images.NamedItem;
import app.system.Market;
import app.ui7.ObjectCodec;

public final class CardRequest extends Request {
  public static final ObjectCodec FACTORY3 = new ObjectCodec(17);
  public String cardNumber, cardHolder;
  public NamedItem cardInfo;

  public CardRequest(final Market key) {
    super(key);
  }
}
