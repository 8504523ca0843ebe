/*
 * Serializes and deserializes effect and action records on a tagged binary stream, and the numeric
 * type fixed at construction picks the record layout. The write and read methods hold mirrored
 * switch statements. Each write case emits fields in one order, and the matching read case
 * consumes them in exactly that order, so a change to one side must be made on the other. Any type
 * without its own case uses the RegisterWatchAction layout. Most long lists are read through
 * readLongs, which refuses negative counts and grows its buffer only as elements arrive.
 */
package effect;

import app.asset.AssetCache;
import crash.KeyCodec;
import app.crash.Diagnostics;
import app.ids.ByteValue;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.timeline2.LongPair;
import java.util.Arrays;

/**
 * Streams all Effects.
 */
public final class EffectCodec extends AssetCache {
  /**
   * Layout selector consulted by both switches. It is fixed for the life of the codec, so one
   * instance encodes and decodes exactly one record kind.
   */
  public final int type;

  public EffectCodec(int type) {
    this.type = type;
  }

  /** Writes.
   *
   * @param stream output stream
   * @param action action to serialize
   */
  @Override
  public void write(TaggedWriter stream, Object action) {
    // The action is cast to the class for this type without a check, so passing a record of
    // another class throws ClassCastException.
    switch (this.type) {
      case 1: {
        RemoveTargetsAction rec = (RemoveTargetsAction) action;
        Diagnostics.writeIntCode(stream, rec.target);
        // Counts in this layout are written as 16-bit values, so only lengths up to 32767 read
        // back as written; for example, 40000 casts to a negative short, which readLongs refuses.
        stream.writeShort((short) rec.targetIds.length);
        for (int j = 0; j < rec.targetIds.length; j++) {
          stream.writeLong(rec.targetIds[j]);
        }
        break;
      }
      case 7: {
        LinkTargetAction r = (LinkTargetAction) action;
        Diagnostics.writeIntCode(stream, r.player);
        stream.writeShort((short) r.index);
        stream.writeLong(r.targetId);
        break;
      }
      case 8: {
        CompleteOrdersAction r = (CompleteOrdersAction) action;
        Diagnostics.writeIntCode(stream, r.player);
        stream.writeShort((short) r.index);
        break;
      }
      // Cases 9, 10 and 11 share one layout: the page reference, the slot as a short, then a
      // short-counted list of longs. Only the record class differs between them.
      case 9: {
        PageTriggerEffect action1 = (PageTriggerEffect) action;
        Diagnostics.writeIntCode(stream, action1.pageRef);
        stream.writeShort((short) action1.slot);
        stream.writeShort((short) action1.targets.length);
        for (int i = 0; i < action1.targets.length; i++) {
          stream.writeLong(action1.targets[i]);
        }
        break;
      }
      case 10: {
        PageEnterEffect action1 = (PageEnterEffect) action;
        Diagnostics.writeIntCode(stream, action1.pageRef);
        stream.writeShort((short) action1.slot);
        stream.writeShort((short) action1.targets.length);
        for (int i = 0; i < action1.targets.length; i++) {
          stream.writeLong(action1.targets[i]);
        }
        break;
      }
      case 11: {
        PageRemoveEffect action1 = (PageRemoveEffect) action;
        Diagnostics.writeIntCode(stream, action1.pageRef);
        stream.writeShort((short) action1.slot);
        stream.writeShort((short) action1.targets.length);
        for (int i = 0; i < action1.targets.length; i++) {
          stream.writeLong(action1.targets[i]);
        }
        break;
      }
      case 12: {
        PageResetEffect r = (PageResetEffect) action;
        Diagnostics.writeIntCode(stream, r.pageRef);
        stream.writeShort((short) r.slot);
        break;
      }
      // The source is written through KeyCodec.writeByteKey, and the matching read case takes it
      // back as a single byte wrapped by ByteValue.valueOf, so the two must stay aligned.
      case 14: {
        TransferAssetsEffect transfer = (TransferAssetsEffect) action;
        Diagnostics.writeIntCode(stream, transfer.iselRef);
        KeyCodec.writeByteKey(stream, transfer.source);
        stream.writeInt(transfer.marker);
        Diagnostics.writeIntCode(stream, transfer.targetRef);
        break;
      }
      case 15: {
        DetachEffect r = (DetachEffect) action;
        Diagnostics.writeIntCode(stream, r.chosenRef);
        Diagnostics.writeIntCode(stream, r.markerRef);
        break;
      }
      // The optional pair is framed: a presence flag, then tagged field 1 holding the two longs,
      // then a frame end. The read side enters frame 1, reads both longs and finishes the frame in
      // that order. Cases 18 and 19 use the same framing.
      case 17: {
        MarchEffect rec = (MarchEffect) action;
        if (rec.battleInfo != null) {
          stream.writeBoolean(true);
          stream.writeTaggedInt(1);
          stream.writeLong(rec.battleInfo.a);
          stream.writeLong(rec.battleInfo.b);
          stream.writeFrameEnd();
        } else {
          stream.writeBoolean(false);
        }
        stream.writeShort((short) rec.clusterHandle.length);
        for (int j = 0; j < rec.clusterHandle.length; j++) {
          stream.writeLong(rec.clusterHandle[j]);
        }
        stream.writeLong(rec.endTime);
        break;
      }
      case 18: {
        SendTroopsEffect rec = (SendTroopsEffect) action;
        if (rec.battleInfo != null) {
          stream.writeBoolean(true);
          stream.writeTaggedInt(1);
          stream.writeLong(rec.battleInfo.a);
          stream.writeLong(rec.battleInfo.b);
          stream.writeFrameEnd();
        } else {
          stream.writeBoolean(false);
        }
        // Handles and slots are interleaved per index and share one count taken from clusterHandle
        // alone, so clusterSlot must be at least as long as clusterHandle.
        stream.writeShort((short) rec.clusterHandle.length);
        for (int j = 0; j < rec.clusterHandle.length; j++) {
          stream.writeLong(rec.clusterHandle[j]);
          stream.writeLong(rec.clusterSlot[j]);
        }
        stream.writeLong(rec.endTime);
        stream.writeBoolean(rec.targetFlag);
        break;
      }
      case 19: {
        ChainSpellEffect rec = (ChainSpellEffect) action;
        if (rec.effectType != null) {
          stream.writeBoolean(true);
          stream.writeTaggedInt(1);
          stream.writeLong(rec.effectType.a);
          stream.writeLong(rec.effectType.b);
          stream.writeFrameEnd();
        } else {
          stream.writeBoolean(false);
        }
        // Unlike the other layouts, these three lists carry 32-bit counts, so their lengths are
        // not limited to the short range.
        stream.writeInt(rec.targetIds.length);
        for (int j = 0; j < rec.targetIds.length; j++) {
          stream.writeLong(rec.targetIds[j]);
        }
        stream.writeInt(rec.sortedKeys.length);
        for (int j = 0; j < rec.sortedKeys.length; j++) {
          stream.writeLong(rec.sortedKeys[j]);
        }
        stream.writeInt(rec.keyOffsets.length);
        for (int j = 0; j < rec.keyOffsets.length; j++) {
          stream.writeLong(rec.keyOffsets[j]);
        }
        stream.writeLong(rec.seed);
        break;
      }
      default: {
        // Every type without its own case is encoded as a RegisterWatchAction, and here the id
        // list comes before the target, unlike case 1.
        RegisterWatchAction rec = (RegisterWatchAction) action;
        stream.writeShort((short) rec.targetIds.length);
        for (int j = 0; j < rec.targetIds.length; j++) {
          stream.writeLong(rec.targetIds[j]);
        }

        Diagnostics.writeIntCode(stream, rec.target);
        stream.writeShort((short) rec.level);
        stream.writeLong(rec.time);
        stream.writeBoolean(rec.active);
      }
    }
  }

  /** Reads.
   *
   * @param stream input stream
   * @param limit unused
   * @return the deserialized action
   */
  public Object read(FlowControlReader stream, int limit) {
    // Each case rebuilds a fresh record and assigns its fields in the same order the matching
    // write case emitted them.
    switch (this.type) {
      case 1: {
        RemoveTargetsAction rec = new RemoveTargetsAction();
        rec.target = Diagnostics.readIntCode(stream);
        rec.targetIds = readLongs(stream, stream.readShort());
        return rec;
      }
      case 7: {
        LinkTargetAction r = new LinkTargetAction();
        r.player = Diagnostics.readIntCode(stream);
        r.index = stream.readShort();
        r.targetId = stream.readLong();
        return r;
      }
      case 8: {
        CompleteOrdersAction r = new CompleteOrdersAction();
        r.player = Diagnostics.readIntCode(stream);
        r.index = stream.readShort();
        return r;
      }
      case 9: {
        PageTriggerEffect action = new PageTriggerEffect();
        action.pageRef = Diagnostics.readIntCode(stream);
        action.slot = stream.readShort();
        action.targets = readLongs(stream, stream.readShort());
        return action;
      }
      case 10: {
        PageEnterEffect action = new PageEnterEffect();
        action.pageRef = Diagnostics.readIntCode(stream);
        action.slot = stream.readShort();
        action.targets = readLongs(stream, stream.readShort());
        return action;
      }
      case 11: {
        PageRemoveEffect action = new PageRemoveEffect();
        action.pageRef = Diagnostics.readIntCode(stream);
        action.slot = stream.readShort();
        action.targets = readLongs(stream, stream.readShort());
        return action;
      }
      case 12: {
        PageResetEffect r = new PageResetEffect();
        r.pageRef = Diagnostics.readIntCode(stream);
        r.slot = stream.readShort();
        return r;
      }
      case 14: {
        TransferAssetsEffect transfer = new TransferAssetsEffect();
        transfer.iselRef = Diagnostics.readIntCode(stream);
        // A single byte is read here, matching the byte key written for this field.
        transfer.source = ByteValue.valueOf(stream.readByte());
        transfer.marker = stream.readInt();
        transfer.targetRef = Diagnostics.readIntCode(stream);
        return transfer;
      }
      case 15: {
        DetachEffect r = new DetachEffect();
        r.chosenRef = Diagnostics.readIntCode(stream);
        r.markerRef = Diagnostics.readIntCode(stream);
        return r;
      }
      case 17: {
        MarchEffect rec = new MarchEffect();
        if (stream.readBoolean()) {
          stream.enterFrame(1);
          rec.battleInfo = new LongPair(stream.readLong(), stream.readLong());
          stream.finishFrame();
        } else {
          // When the flag is false, no frame was written, so nothing is consumed and the pair
          // stays null.
          rec.battleInfo = null;
        }
        rec.clusterHandle = readLongs(stream, stream.readShort());
        rec.endTime = stream.readLong();
        return rec;
      }
      case 18: {
        SendTroopsEffect rec = new SendTroopsEffect();
        if (stream.readBoolean()) {
          stream.enterFrame(1);
          rec.battleInfo = new LongPair(stream.readLong(), stream.readLong());
          stream.finishFrame();
        } else {
          rec.battleInfo = null;
        }
        // This count is read inline rather than through readLongs because it sizes two arrays. The
        // negative check matches readLongs, but both arrays are allocated at full size before any
        // element is read.
        short n = stream.readShort();
        if (n < 0) {
          throw new IllegalArgumentException("negative array length: " + n);
        }
        rec.clusterHandle = new long[n];
        rec.clusterSlot = new long[n];
        for (int j = 0; j < rec.clusterHandle.length; j++) {
          rec.clusterHandle[j] = stream.readLong();
          rec.clusterSlot[j] = stream.readLong();
        }
        rec.endTime = stream.readLong();
        rec.targetFlag = stream.readBoolean();
        return rec;
      }
      case 19: {
        ChainSpellEffect rec = new ChainSpellEffect();
        if (stream.readBoolean()) {
          stream.enterFrame(1);
          rec.effectType = new LongPair(stream.readLong(), stream.readLong());
          stream.finishFrame();
        } else {
          rec.effectType = null;
        }
        // Each list's 32-bit count is read immediately before its elements, so the three lists
        // must be decoded in this order.
        rec.targetIds = readLongs(stream, stream.readInt());
        rec.sortedKeys = readLongs(stream, stream.readInt());
        rec.keyOffsets = readLongs(stream, stream.readInt());
        rec.seed = stream.readLong();
        return rec;
      }
      // Any type without its own case decodes the RegisterWatchAction layout, mirroring the
      // default write case.
      default: {
        RegisterWatchAction rec = new RegisterWatchAction();
        rec.targetIds = readLongs(stream, stream.readShort());
        rec.target = Diagnostics.readIntCode(stream);
        rec.level = stream.readShort();
        rec.time = stream.readLong();
        rec.active = stream.readBoolean();
        return rec;
      }
    }
  }

  /**
   * Reads length longs into an array of exactly that length. The buffer starts at no more than
   * 1024 slots and doubles when full, capped at length. For example, length 3000 starts at 1024,
   * grows to 2048 at index 1024, then to 3000 at index 2048. Length 0 returns an empty array.
   */
  private static long[] readLongs(FlowControlReader stream, int length) {
    if (length < 0) {
      throw new IllegalArgumentException("negative array length: " + length);
    }
    long[] values = new long[Math.min(length, 1024)];
    for (int i = 0; i < length; i++) {
      if (i == values.length) {
        // The multiplication is done in long so that doubling cannot overflow int before Math.min
        // caps the result at length.
        values = Arrays.copyOf(values, (int) Math.min((long) length, values.length * 2L));
      }
      values[i] = stream.readLong();
    }
    return values;
  }
}
