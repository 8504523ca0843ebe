/*
 * Encodes and decodes this package's effect and action objects to and from a tagged binary stream,
 * choosing the layout by the type code given at construction. write and read handle fields in the
 * same order within each case. Before fields that later layouts added, write emits an AltTaggedInt
 * marker whose value equals the diff threshold that read tests. Streams below that threshold get
 * 0L or null for those fields. Any type code without its own case falls to the SpawnAction layout.
 */
package effect;

import app.asset.AssetCache;
import app.codec.Vec3i;
import app.crash.Diagnostics;
import app.error.IoError;
import app.io.FlowControlReader;
import app.io.TaggedWriter;

public final class ActionSerializer extends AssetCache {
    /**
     * Picks the case for both write and read. SetNameAction and ReactivateAfkAction pass 1 and 0.
     * SpawnAction passes 26, which has no case and so takes the default branch.
     */
    public final int type;

    public ActionSerializer(int type) { this.type = type; }

    /**
     * item must be of the class that matches type, or the cast in that case throws
     * ClassCastException. An IoError from the stream passes to the caller unhandled.
     */
    @Override
    public void write(TaggedWriter stream, Object item) throws IoError {
        switch (this.type) {
            // Layout: source ref, count, ids length as a short, marker 2, each id, marker 1, one
            // Vec3i per entry, then target ref. Only the ids length is written, so read recovers
            // entries only when the two arrays have equal length, which is also what
            // SpawnAction.apply requires.
            default: {
                SpawnAction a = (SpawnAction) item;
                Diagnostics.writeIntCode(stream, a.source);
                stream.writeShort((short) a.count);
                stream.writeShort((short) a.ids.length);
                stream.writeAltTaggedInt(2);
                for (int i = 0; i < a.ids.length; i++) stream.writeLong(a.ids[i]);
                stream.writeAltTaggedInt(1);
                for (int i = 0; i < a.entries.length; i++) Vec3i.lookupTable.write(stream, a.entries[i]);
                Diagnostics.writeIntCode(stream, a.target);
                break;
            }
            case 1: {
                SetNameAction a = (SetNameAction) item;
                Diagnostics.writeIntCode(stream, a.target);
                stream.writeString(a.name);
                break;
            }
            case 4: {
                TitleEffect a = (TitleEffect) item;
                Diagnostics.writeIntCode(stream, a.target);
                stream.writeString(a.title);
                break;
            }
            case 5: {
                SetValueEffect a = (SetValueEffect) item;
                Diagnostics.writeIntCode(stream, a.target);
                stream.writeInt(a.value);
                break;
            }
            case 7: {
                ToggleResignAction a = (ToggleResignAction) item;
                Diagnostics.writeIntCode(stream, a.player);
                stream.writeBoolean(a.resigned);
                break;
            }
            case 8: {
                SetOwnerAction2 a = (SetOwnerAction2) item;
                Diagnostics.writeIntCode(stream, a.player);
                break;
            }
            case 9: {
                ApplyStatusAction a = (ApplyStatusAction) item;
                Diagnostics.writeIntCode(stream, a.player);
                stream.writeLong(a.targetId);
                break;
            }
            case 10: {
                SetModeAction a = (SetModeAction) item;
                Diagnostics.writeIntCode(stream, a.player);
                stream.writeInt(a.mode);
                break;
            }
            case 11: {
                CheatDetectedAction a = (CheatDetectedAction) item;
                Diagnostics.writeIntCode(stream, a.player);
                break;
            }
            case 0: {
                ReactivateAfkAction a = (ReactivateAfkAction) item;
                Diagnostics.writeIntCode(stream, a.target);
                break;
            }
            case 13: {
                FlagEffect a = (FlagEffect) item;
                // Every array length is written as a short ahead of its elements, and read
                // allocates the array from that short.
                stream.writeShort((short) a.targets.length);
                for (int i = 0; i < a.targets.length; i++) stream.writeLong(a.targets[i]);
                stream.writeOptionalBoolean(a.flag);
                break;
            }
            case 14: {
                SpawnEffect2 a = (SpawnEffect2) item;
                stream.writeShort((short) a.targets.length);
                for (int i = 0; i < a.targets.length; i++) stream.writeLong(a.targets[i]);
                // Marker 4 comes before the two nullable arrays, which read accepts only when diff
                // is at least 4.
                stream.writeAltTaggedInt(4);
                // A null array is written as length -1 with no elements, and read turns any
                // negative count back into null. An empty array is written as length 0 and stays
                // empty.
                if (a.levels != null) {
                    stream.writeShort((short) a.levels.length);
                    int len = a.levels.length;
                    for (int i = 0; i < len; i++) stream.writeInt(a.levels[i]);
                } else { stream.writeShort((short) -1); }
                if (a.ids != null) {
                    stream.writeShort((short) a.ids.length);
                    int len = a.ids.length;
                    for (int i = 0; i < len; i++) stream.writeLong(a.ids[i]);
                } else { stream.writeShort((short) -1); }
                stream.writeAltTaggedInt(1);
                break;
            }
            case 16: {
                QueueRemoveEffect a = (QueueRemoveEffect) item;
                stream.writeLong(a.target);
                Diagnostics.writeIntCode(stream, a.modelRef);
                stream.writeInt(a.amount);
                break;
            }
            case 17: {
                QueueAddEffect a = (QueueAddEffect) item;
                stream.writeLong(a.target);
                Diagnostics.writeIntCode(stream, a.modelRef);
                // Markers 2 and 3 come before source and destination, which read takes only when
                // diff is at least 2 and 3 respectively. Marker 1 comes before the fields that
                // every layout reads.
                stream.writeAltTaggedInt(2);
                stream.writeLong(a.source);
                stream.writeAltTaggedInt(3);
                stream.writeLong(a.destination);
                stream.writeAltTaggedInt(1);
                stream.writeInt(a.amount);
                stream.writeBoolean(a.toFront);
                break;
            }
            case 23: {
                TransferTroopsEffect a = (TransferTroopsEffect) item;
                stream.writeShort((short) a.clusterHandle.length);
                for (int i = 0; i < a.clusterHandle.length; i++) stream.writeLong(a.clusterHandle[i]);
                Diagnostics.writeIntCode(stream, a.targetRef);
                break;
            }
        }
    }

    /**
     * diff is the layout version of the incoming stream. Fields that later layouts added are not
     * read and are left at 0L or null. Each call returns a new object of the class that type
     * selects.
     */
    public Object read(FlowControlReader stream, int diff) {
        switch (this.type) {
            default: {
                SpawnAction a = new SpawnAction();
                a.source = Diagnostics.readIntCode(stream);
                a.count = stream.readShort();
                // The id count is read even when diff is below 2, so the array has the right
                // length but holds 0L in every slot.
                a.ids = new long[stream.readShort()];
                for (int i = 0, len = a.ids.length; i < len; i++) { a.ids[i] = diff >= 2 ? stream.readLong() : 0L; }
                // entries is sized from the id count because write emits only one length for both
                // arrays. Each Vec3i is created with Integer.MIN_VALUE in all three coordinates
                // before readInto fills it in place.
                a.entries = new Vec3i[a.ids.length];
                for (int i = 0, len = a.entries.length; i < len; i++) {
                    a.entries[i] = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                    Vec3i.lookupTable.readInto(stream, a.entries[i]);
                }
                a.target = Diagnostics.readIntCode(stream);
                return a;
            }
            case 1: {
                SetNameAction a = new SetNameAction();
                a.target = Diagnostics.readIntCode(stream);
                a.name = stream.readString();
                return a;
            }
            case 4: {
                TitleEffect a = new TitleEffect();
                a.target = Diagnostics.readIntCode(stream);
                a.title = stream.readString();
                return a;
            }
            case 5: {
                SetValueEffect a = new SetValueEffect();
                a.target = Diagnostics.readIntCode(stream);
                a.value = stream.readInt();
                return a;
            }
            case 7: {
                ToggleResignAction a = new ToggleResignAction();
                a.player = Diagnostics.readIntCode(stream);
                a.resigned = stream.readBoolean();
                return a;
            }
            case 8: {
                SetOwnerAction2 a = new SetOwnerAction2();
                a.player = Diagnostics.readIntCode(stream);
                return a;
            }
            case 9: {
                ApplyStatusAction a = new ApplyStatusAction();
                a.player = Diagnostics.readIntCode(stream);
                a.targetId = stream.readLong();
                return a;
            }
            case 10: {
                SetModeAction a = new SetModeAction();
                a.player = Diagnostics.readIntCode(stream);
                a.mode = stream.readInt();
                return a;
            }
            case 11: {
                CheatDetectedAction a = new CheatDetectedAction();
                a.player = Diagnostics.readIntCode(stream);
                return a;
            }
            case 0: {
                ReactivateAfkAction a = new ReactivateAfkAction();
                a.target = Diagnostics.readIntCode(stream);
                return a;
            }
            case 13: {
                FlagEffect a = new FlagEffect();
                a.targets = new long[stream.readShort()];
                for (int i = 0, len = a.targets.length; i < len; i++) a.targets[i] = stream.readLong();
                a.flag = stream.readOptionalBoolean();
                return a;
            }
            case 14: {
                SpawnEffect2 a = new SpawnEffect2();
                a.targets = new long[stream.readShort()];
                for (int i = 0, len = a.targets.length; i < len; i++) a.targets[i] = stream.readLong();
                // Layouts below 4 carried neither array, so both stay null, the same result as a
                // null array written as -1.
                if (diff >= 4) {
                    int count = (int) stream.readShort();
                    if (count >= 0) {
                        a.levels = new int[count];
                        for (int i = 0; i < count; i++) a.levels[i] = stream.readInt();
                    } else { a.levels = null; }
                    count = (int) stream.readShort();
                    if (count >= 0) {
                        a.ids = new long[count];
                        for (int i = 0; i < count; i++) a.ids[i] = stream.readLong();
                    } else { a.ids = null; }
                } else { a.levels = null; a.ids = null; }
                return a;
            }
            case 16: {
                QueueRemoveEffect a = new QueueRemoveEffect();
                a.target = stream.readLong();
                a.modelRef = Diagnostics.readIntCode(stream);
                a.amount = stream.readInt();
                return a;
            }
            case 17: {
                QueueAddEffect a = new QueueAddEffect();
                a.target = stream.readLong();
                a.modelRef = Diagnostics.readIntCode(stream);
                // For example, a stream at diff 2 yields the stored source but a destination of
                // 0L.
                a.source = diff >= 2 ? stream.readLong() : 0L;
                a.destination = diff >= 3 ? stream.readLong() : 0L;
                a.amount = stream.readInt();
                a.toFront = stream.readBoolean();
                return a;
            }
            case 23: {
                TransferTroopsEffect a = new TransferTroopsEffect();
                a.clusterHandle = new long[(int) stream.readShort()];
                for (int i = 0, len = a.clusterHandle.length; i < len; i++) a.clusterHandle[i] = stream.readLong();
                a.targetRef = Diagnostics.readIntCode(stream);
                return a;
            }
        }
    }
}
