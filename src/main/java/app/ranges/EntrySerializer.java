/*
 * Versioned serializer for two record types keyed by a LowerBound. With kind 0 it handles
 * UpperBound pairs made of a lower bound and a user id; with any other kind it handles full
 * RecordEntry objects. The lower bound goes through a RatingAdapter built over the given
 * serializer. Writing always produces the version-2 layout, while reading also accepts version 1
 * and rebuilds the meta id from the lower bound.
 */
package app.ranges;

import app.account.UserId;
import app.error.IoError;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.rating.RatingAdapter;
import app.time.DateTime;
import app.asset.Serializer;

public final class EntrySerializer extends Serializer {
   // 0: UpperBound, otherwise: RecordEntry
   public final int kind;
   public final RatingAdapter codec;

   public EntrySerializer(Serializer serializer, int kind) {
      super(1);
      this.kind = kind;
      switch(kind) {
      case 1:
         this.codec = new RatingAdapter(serializer, 2);
         return;
      default:
         this.codec = new RatingAdapter(serializer, 2);
         return;
      }
   }

   @Override
   public final Object readBody(FlowControlReader reader, int version) {
      switch(this.kind) {
      case 0: {
         LowerBound lower = (LowerBound)this.codec.readValue(reader);
         UserId key = (UserId)UserId.CODEC.readValue(reader);
         ComparablePair pair = new ComparablePair(lower, key);
         // The pair holds the lower bound first and the user id second, the same order in which
         // writeBody takes it apart.
         return new UpperBound(pair);
      }
      default: {
         LowerBound lower = (LowerBound)this.codec.readValue(reader);
         RecordEntry entry = new RecordEntry(lower);
         entry.key = (UserId)UserId.CODEC.readValue(reader);
         entry.label = reader.readString();
         // The reader must consume this frame, or every later field would be read out of position.
         entry.hasValue = reader.readBoolean();
         if(entry.hasValue) {
            reader.enterFrame(1);
            entry.value = new DateTime(reader.readLong());
            reader.finishFrame();
         }

         entry.start = reader.readLong();
         entry.end = reader.readLong();
         // Version-1 records carry neither the flag nor the meta id. In that case flagged becomes
         // false and meta is rebuilt from the Suid stored second in the lower bound's pair, so the
         // lower bound must wrap a ComparablePair.
         if(version >= 2) {
            entry.flagged = reader.readBoolean();
            entry.meta = (SuidValue)SuidValue.KEY.readValue(reader);
         } else {
            entry.flagged = false;
            Object keyCodec = SuidValue.KEY;
            Suid suid = (Suid)((ComparablePair)lower.value).second;
            entry.meta = new SuidValue(suid);
         }
         return entry;
      }
      }
   }

   @Override
   public final int getTypeTag() {
      // Tag 1 marks UpperBound bodies and tag 2 marks RecordEntry bodies.
      switch(this.kind) {
      case 0:
         return 1;
      default:
         return 2;
      }
   }

   @Override
   public final void writeBody(TaggedWriter writer, Object o) throws IoError {
      switch(this.kind) {
      case 0: {
         Value bound = (UpperBound)o;
         LowerBound lower = (LowerBound)((ComparablePair)bound.value).first;
         this.codec.writeValue(writer, lower);
         UserId.CODEC.writeValue(writer, (UserId)((ComparablePair)bound.value).second);
         return;
      }
      default: {
         RecordEntry entry = (RecordEntry)o;
         LowerBound lower = entry.bound;
         this.codec.writeValue(writer, lower);
         UserId.CODEC.writeValue(writer, entry.key);
         writer.writeString(entry.label);
         // The timestamp frame is always written, using the time taken from the meta id's Suid
         // rather than entry.value, so meta must be set before writing.
         DateTime timestamp = ((Suid)entry.meta.value).getTimestamp();
         writer.writeBoolean(true);
         writer.writeTaggedInt(1);
         writer.writeLong(timestamp.millis);
         writer.writeFrameEnd();
         writer.writeLong(entry.start);
         writer.writeLong(entry.end);
         // The alt tag 2 precedes the flag and meta id, the two fields that readBody reads only
         // when version is at least 2.
         writer.writeAltTaggedInt(2);
         writer.writeBoolean(entry.flagged);
         SuidValue.KEY.writeValue(writer, entry.meta);
         return;
      }
      }
   }
}
