/*
 * Handles three stored entry types, each a key or bound followed by one extra field, and delegates
 * the key part to a second serializer chosen once in the constructor. Kind 0 is a RatingRecord
 * (RatingKey then Rating), kind 1 a LowerEntry (UpperBound then a dirty flag), and kind 2 a
 * CutEntry (CutBound then an optional meta Suid). getTypeTag reports 1 for each kind.
 */
package app.rating;

import app.asset.Serializer;
import app.error.IoError;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.ranges.CutBound;
import app.ranges.CutEntry;
import app.ranges.EntrySerializer;
import app.ranges.LowerEntry;
import app.ranges.UpperBound;

public final class RatingHolderAdapter extends Serializer {
  public final Serializer inner;
  public final int kind;

  public RatingHolderAdapter(Serializer inner_in, int kind_in) {
    super(1);
    kind = kind_in;
    // inner is picked by kind: a RatingAdapter for rating keys (its kind 0) or cut bounds (its
    // kind 3), or an EntrySerializer for upper bounds; readBody and writeBody cast it back to the
    // type chosen here.
    switch (kind) {
      case 0:
      default:
        inner = new RatingAdapter(inner_in, 0);
        break;
      case 1:
        inner = new EntrySerializer(inner_in, 0);
        break;
      case 2:
        inner = new RatingAdapter(inner_in, 3);
        break;
    }
  }

  @Override
  public final Object readBody(FlowControlReader src, int fc) {
    switch (kind) {
      case 0: {
        final RatingKey key = (RatingKey) ((RatingAdapter) inner).readValue(src);
        final RatingRecord rec = new RatingRecord(key);
        rec.rating = (Rating) Rating.CODEC.readValue(src);
        return rec;
      }
      case 1: {
        final UpperBound bound = (UpperBound) ((EntrySerializer) inner).readValue(src);
        final LowerEntry entry = new LowerEntry(bound);
        entry.dirty = src.readBoolean();
        return entry;
      }
      case 2:
      default: {
        final CutBound bound1 = (CutBound) ((RatingAdapter) inner).readValue(src);
        final CutEntry entry1 = new CutEntry(bound1);
        // A null Suid stands for missing meta; writeBody sends a null Suid when meta is null, so
        // the round trip keeps it null.
        final Suid suid = (Suid) Suid.KEY.readValue(src);
        entry1.meta = suid != null ? new SuidValue(suid) : null;
        return entry1;
      }
    }
  }

  @Override
  public final int getTypeTag() {
    switch (kind) {
      case 0:
      default:
        return 1;
      case 1:
        return 1;
      case 2:
        return 1;
    }
  }

  @Override
  public final void writeBody(TaggedWriter dst, Object val) throws IoError {
    switch (kind) {
      case 0: {
        final RatingRecord counter = (RatingRecord) val;
        final RatingKey key = counter.key;
        ((RatingAdapter) inner).writeValue(dst, key);
        Rating.CODEC.writeValue(dst, counter.rating);
        break;
      }
      case 1: {
        final LowerEntry holder = (LowerEntry) val;
        final UpperBound bound = holder.bound;
        ((EntrySerializer) inner).writeValue(dst, bound);
        dst.writeBoolean(holder.dirty);
        break;
      }
      case 2:
      default: {
        final CutEntry wrapper = (CutEntry) val;
        final CutBound bound1 = wrapper.bound;
        ((RatingAdapter) inner).writeValue(dst, bound1);
        final Serializer sid = Suid.KEY;
        final Value val1 = wrapper.meta;
        sid.writeValue(dst, val1 != null ? (Suid) val1.value : null);
        break;
      }
    }
  }
}
