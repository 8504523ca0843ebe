package app.purchase;

import app.locale.LocaleValue;
import app.ui7.ObjectCodec;

/**
 * A locale value together with the time it was taken (ms); immutable, the codec copies it as a
 * new instance.
 */
public final class Timestamped {
  public static final ObjectCodec FACTORY = new ObjectCodec(21);
  public final LocaleValue value;
  public final long timestamp;

  public Timestamped(final LocaleValue value, final long timestamp) {
    this.value = value;
    this.timestamp = timestamp;
  }
}
