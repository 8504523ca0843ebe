/*
 * Sends a list of item pairs to the server in chunks of at most 64 per stream request, under
 * opcode 78 or 79 with the same entry layout. Each call writes the entries from offset up to
 * min(length, offset + 64), preceded by their count. It ends the request with a BatchContinuation,
 * which calls the same method again for the next chunk once the server confirms. Chunks therefore
 * go out one at a time and in order, and the batch's callback receives a single final onSuccess or
 * the first failure. Any exception while building a request goes to callback.onFailure.
 */
package batch.request;

import connection.Connection;

import app.ids.Pair;

import security.keys.Participant;

import security.keys.SecretKey;

import app.system.Market;

import app.math.MathUtil;

import app.io.RequestWriter;

import app.pending.PendingUserKey;

import app.pending.StampKey;

import net.dortavo.StreamSource;

import app.task.FailureHandler;

public final class BatchSender extends Connection implements Participant {
    public BatchSender(StreamSource streamSource, SecretKey secretKey, Participant participant) {
        super(streamSource, secretKey, participant);
    }

    // Sends at most 64 entries starting at offset; the continuation requests the rest.
    public final void requestItemsPrimary(FailureHandler callback, long offset, Pair... pairArray) {
        int n;
        RequestWriter object;
        int n2 = pairArray.length;
        // The long offset is narrowed to int and used as the first array index of this chunk.
        int n3 = (int) offset;
        int n4 = n3 + 64;
        int[] nArray = MathUtil.TABLE;
        // Clamps the end to the array length. With 150 items and offset 128, the end becomes 150
        // and the count written is 22. With an empty array and offset 0, the count is 0, and the
        // reply completes the batch at once because the continuation's end index 0 equals the
        // length.
        if (n2 > n4) {
            n2 = n4;
        }
        try {
            this.putThreadId(180000L);
            object = this.beginStreamRequest();
            object.writeByte((byte) 78);
            // The entry count comes before the entries so the reader knows how many follow.
            object.writeInt(n2 - n3);
            n = n3;
            while (n < n2) {
                // Each Pair holds an optional PendingUserKey in first and a String in second. A
                // null key is written as a lone false; a present one is written as true followed
                // by a block with its stamp key, locale and name.
                PendingUserKey pendingUserKey = (PendingUserKey) pairArray[n].first;
                if (pendingUserKey != null) {
                    object.writeBoolean(true);
                    object.beginBlock(1);
                    StampKey.CODEC.write(object, pendingUserKey.stampKey());
                    Market.CODEC.write(object, pendingUserKey.locale());
                    object.writeString(pendingUserKey.name());
                    object.endBlock();
                } else {
                    object.writeBoolean(false);
                }
                object.writeString((String) pairArray[n].second);
                ++n;
            }
            // The continuation stores the clamped end and the original offset, plus kind 0, so its
            // reply continues through this method.
            object.writeObject(new BatchContinuation(this, n2, pairArray, callback, offset, 0));
        }
        catch (Exception exception) {
            callback.onFailure(exception);
        }
    }

    /**
     * Same wire layout as requestItemsPrimary but under opcode 79, with continuation kind 1 so
     * that later chunks also go through this method.
     */
    public final void requestItemsSecondary(FailureHandler object, long l, Pair... pairArray) {
        int n;
        RequestWriter flowControlWriter;
        int n2 = pairArray.length;
        int n3 = (int) l;
        int n4 = n3 + 64;
        int[] nArray = MathUtil.TABLE;
        if (n2 > n4) {
            n2 = n4;
        }
        try {
            this.putThreadId(180000L);
            flowControlWriter = this.beginStreamRequest();
            flowControlWriter.writeByte((byte) 79);
            flowControlWriter.writeInt(n2 - n3);
            n = n3;
            while (n < n2) {
                PendingUserKey pendingUserKey = (PendingUserKey) pairArray[n].first;
                if (pendingUserKey != null) {
                    flowControlWriter.writeBoolean(true);
                    flowControlWriter.beginBlock(1);
                    StampKey.CODEC.write(flowControlWriter, pendingUserKey.stampKey());
                    Market.CODEC.write(flowControlWriter, pendingUserKey.locale());
                    flowControlWriter.writeString(pendingUserKey.name());
                    flowControlWriter.endBlock();
                } else {
                    flowControlWriter.writeBoolean(false);
                }
                flowControlWriter.writeString((String) pairArray[n].second);
                ++n;
            }
            flowControlWriter.writeObject(new BatchContinuation(this, n2, pairArray, object, l, 1));
            return;
        }
        catch (Exception exception) {
            // An exception raised before the continuation is written ends the batch with this
            // failure.
            object.onFailure(exception);
            return;
        }
    }
}
