package app.purchase;

import app.asset.Serializer;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import wallet.Currency;

/**
 * A price offered under a key: a product's offer holds one such price per key, and its main
 * price is stored through the same CODEC. A plain PriceTier is written with a null key.
 */
public final class PurchaseItem extends PriceTier {
  /** Writes the key, the currency code and the amount in cents; null prices are flagged. */
  public static final Serializer CODEC = new Serializer(1) {
    @Override
    public void writeBody(final TaggedWriter out, final Object data) throws IoError {
      final PriceTier price = (PriceTier) data;
      final String key = price instanceof PurchaseItem ? ((PurchaseItem) price).key : null;
      out.writeBoolean(key != null);
      if (key != null) {
        out.writeString(key);
      }
      out.writeString(price.currency.code);
      out.writeLong(price.amount);
    }

    @Override
    public Object readBody(final FlowControlReader in, final int dataDesc) {
      final String key = in.readBoolean() ? in.readString() : null;
      final Currency currency = new Currency(in.readString());
      return new PurchaseItem(key, currency, in.readLong());
    }

    @Override
    public int getTypeTag() {
      return 1;
    }
  };

  public final String key;

  public PurchaseItem(final String key, final Currency currency, final long amount) {
    super(currency, amount);
    this.key = key;
  }
}
