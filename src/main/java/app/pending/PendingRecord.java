/*
 * Records a localized entry keyed by a LocalizedKey, with first and last seen times, a model id
 * and a start and end time. Identity, hashing and the SlotFactory id all use the key, which is a
 * mutable field, so reassigning it while the record sits in a hashed collection changes its hash.
 */
package app.pending;

import app.codec2.TypedCodec;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;

/** Record keyed by a LocalizedKey. */
public final class PendingRecord implements SlotFactory {

  public static final TypedCodec CODEC = new TypedCodec(23);
  public LocalizedKey key;
  public DateTime firstSeen;
  public DateTime lastSeen;
  public SuidValue model;
  public long startTime;
  public long endTime;

  public PendingRecord(LocalizedKey key_in) {
    super();
    key = key_in;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof PendingRecord)) {
      return false;
    } else {
      final PendingRecord castedOther = (PendingRecord) other;
      final LocalizedKey local2 = this.key;
      if (local2 == null) {
        return castedOther.key == null;
      } else {
        return local2.equals(castedOther.key);
      }
    }
  }

  @Override
  public final int hashCode() {
    return this.key == null ? 0 : this.key.hashCode();
  }

  @Override
  public final Value id() {
    return key;
  }

  @Override
  public final String toString() {
    // Needs a non-null key built with a locale, since a locale-less key returns null from
    // locale().
    return key.locale().getDisplayName(null);
  }
}
