/*
 * Holds a cached record identified by a PendingKey, with an id, a validity flag, six long fields
 * and creation and update times. Equality, hash code and the SlotFactory id all come from the key
 * alone, so two entries with equal keys match whatever their other fields hold.
 */
package app.pending;

import app.codec2.TypedCodec;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.time.DateTime;

/** Record keyed by a PendingKey. */
public final class CacheEntry implements SlotFactory {
  public static final TypedCodec CODEC = new TypedCodec(21);

  // Key
  public final PendingKey key;

  public SuidValue cacheId;

  public boolean valid;

  public long first;
  public long second;
  public long third;
  public long fourth;
  public long fifth;
  public long sixth;

  public DateTime created;
  public DateTime updated;

  public CacheEntry(PendingKey key_in) {
    super();
    key = key_in;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null || !(other instanceof CacheEntry)) {
      return false;
    } else {
      final CacheEntry casted = (CacheEntry) other;
      final Value self = this.key;
      // A null key matches only another entry whose key is also null.
      if (self == null) {
        return casted.key == null;
      } else {
        return self.equals(casted.key);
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
}
