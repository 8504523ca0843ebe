package app.purchase;

import app.system.Market;
import app.time.DateTime;
import app.ui7.ObjectCodec;

/**
 * One purchase as a store reports it: the market it was made in and its order name, the product
 * (resource id and SKU), when it was made and when it expires, the store's receipt and token, and
 * what a receipt view shows of it (refund, payment, receiver and invoice).
 * <p>
 * {@link #market} and {@link #origin} name the same market, {@link #name} and {@link #title} the
 * same order name: both pairs are set once by the constructor.
 */
public final class Event {
  public static final ObjectCodec CODEC = new ObjectCodec(22);
  public static final ObjectCodec SERIALIZER = CODEC;
  public static final ObjectCodec DECODER = CODEC;

  public final Market market;
  public final Market origin;
  public final String name;
  public final String title;

  // ---- stored by CODEC; a store's cashier sets them in this order: the resource id (detail), the
  // store's sku (category), the purchase time, receipt, token (channel), discount, state name
  // (sessionKey), expiry and four extras
  public String detail;
  public String category;
  public String tag;
  public DateTime createdAt;
  public String source;
  public String channel;
  public Object stamp;
  public String sessionKey;
  public DateTime expiresAt;
  public String hostName;
  public String pathName;
  public Object reference;
  public String suffix;

  // ---- shown by the receipt view
  public DateTime refundTime;
  public Payment payment;
  public String receiptId;
  public String invoiceNumber;

  /**
   * @param market the market, a {@link Market} (it is typed Object for the codec's untyped read)
   */
  public Event(final Object market, final String name) {
    this.market = (Market) market;
    this.origin = this.market;
    this.name = name;
    this.title = name;
  }

  @Override
  public String toString() {
    return market + "/" + name;
  }
}
