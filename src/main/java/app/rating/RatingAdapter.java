/*
 * Reads and writes four rating-related types chosen by kind: 0 a RatingKey, 1 a RatingStats, 2 a
 * LowerBound over a (value, Suid) pair, and 3 or any other kind a CutBound over a (value, user)
 * pair. Every format starts with the inner serializer's encoding of the value, so inner decides
 * how that component is stored. readBody and writeBody must keep the same field order per kind,
 * and getTypeTag reports 1 for every kind.
 */
package app.rating;

import app.account.UserId;
import app.asset.Serializer;
import app.error.IoError;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.ranges.CutBound;
import app.ranges.LowerBound;

public final class RatingAdapter extends Serializer {
  public final int kind;
  public final Serializer inner;

  public RatingAdapter(Serializer inner_in, int kind_in) {
    super(1);
    kind = kind_in;
    inner = inner_in;
  }

  @Override
  public final Object readBody(FlowControlReader src, int fc) {
    switch (kind) {
      case 0:
        final Value first = (Value) inner.readValue(src);
        final UserId second;
        // An optional user is a presence flag; when true it is followed by a frame marked 1
        // holding the user's Suid, matching what writeBody emits.
        if (src.readBoolean()) {
          src.enterFrame(1);
          final Suid another = (Suid) Suid.KEY.readValue(src);
          second = new UserId(another);
          src.finishFrame();
        } else {
          second = null;
        }
        return new RatingKey(first, second);

      case 1:
        final Value which = (Value) inner.readValue(src);
        final RatingStats ret = new RatingStats(which);
        // Counts are read as one long per Rating in enum order, so the array has five slots; the
        // RatingStats caches keep their -1 markers until first use.
        ret.counts = new long[Rating.all.length];
        for (int i = 0; i < Rating.all.length; ++i) {
          ret.counts[i] = src.readLong();
        }
        return ret;

      case 2:
        final Value obj1 = (Value) inner.readValue(src);
        // A lower bound's Suid is read with no presence flag, unlike the optional user of kinds 0
        // and 3.
        final Suid obj2 = (Suid) Suid.KEY.readValue(src);
        final ComparablePair pair = new ComparablePair(obj1, obj2);
        return new LowerBound(pair);

      case 3:
      default:
        final Value boundValue = (Value) inner.readValue(src);
        final UserId boundUser;
        if (src.readBoolean()) {
          src.enterFrame(1);
          final Suid suid = (Suid) Suid.KEY.readValue(src);
          boundUser = new UserId(suid);
          src.finishFrame();
        } else {
          boundUser = null;
        }
        return new CutBound(new ComparablePair(boundValue, boundUser));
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
      case 3:
        return 1;
    }
  }

  @Override
  public final void writeBody(TaggedWriter dst, Object val) throws IoError {
    switch (kind) {
      case 0: {
        final RatingKey ratingKey = (RatingKey) val;
        final Value first = (Value) ((ComparablePair) ratingKey.value).first;
        inner.writeValue(dst, first);
        final UserId second = (UserId) ((ComparablePair) ratingKey.value).second;
        // Writing the flag, frame start, Suid and frame end in this order is what readBody
        // expects; a null user writes only false.
        if (second != null) {
          dst.writeBoolean(true);
          dst.writeTaggedInt(1);
          Suid.KEY.writeValue(dst, second.value);
          dst.writeFrameEnd();
        } else {
          dst.writeBoolean(false);
        }
        break;
      }
      case 1: {
        final RatingStats shape = (RatingStats) val;
        final Value another = shape.key;
        inner.writeValue(dst, another);
        // Needs counts with at least five entries, written in Rating order; fewer throws, and any
        // extra entries are not written.
        for (int i = 0; i < Rating.all.length; ++i) {
          dst.writeLong(shape.counts[i]);
        }
        break;
      }
      case 2: {
        final LowerBound key = (LowerBound) val;
        final Value f = (Value) ((ComparablePair) key.value).first;
        inner.writeValue(dst, f);
        Suid.KEY.writeValue(dst, (Suid) ((ComparablePair) key.value).second);
        break;
      }
      case 3:
      default: {
        final CutBound wrapper = (CutBound) val;
        final Value g = (Value) ((ComparablePair) wrapper.value).first;
        inner.writeValue(dst, g);
        final UserId h = (UserId) ((ComparablePair) wrapper.value).second;
        if (h != null) {
          dst.writeBoolean(true);
          dst.writeTaggedInt(1);
          Suid.KEY.writeValue(dst, h.value);
          dst.writeFrameEnd();
        } else {
          dst.writeBoolean(false);
        }
        break;
      }
    }
  }
}
