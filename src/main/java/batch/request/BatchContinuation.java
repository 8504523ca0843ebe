/*
 * Reads the server's reply to one chunk of a batched item send and decides whether the batch is
 * done or the next chunk must go out. BatchSender attaches one of these to each chunk request. A
 * true status either ends the batch through onSuccess, once the chunk's end index has reached the
 * item count, or calls back into the sender with the offset moved on by 64. A false status carries
 * an encoded LevelError for onFailure. Kind 0 continues through requestItemsPrimary and any other
 * kind through requestItemsSecondary.
 */
package batch.request;

import app.async.CompletionCallback;

import app.error.LevelError;

import app.ids.Pair;

import app.io.FlowControlReader;

import rpc.ResponseReader;

import app.task.FailureHandler;

public final class BatchContinuation implements ResponseReader {
    public final int kind;
    public final BatchSender owner;
    /**
     * Exclusive end index of the chunk this reply answers; the batch is finished once it reaches
     * items.length.
     */
    public final int index;
    public final Pair[] items;
    public final CompletionCallback callback;
    /**
     * Start index of the chunk this reply answers.
     */
    public final long offset;

    public BatchContinuation(BatchSender batchSender, int n, Pair[] pairArray, CompletionCallback resultCallback, long l, int n2) {
        this.kind = n2;
        this.owner = batchSender;
        this.index = n;
        this.items = pairArray;
        this.callback = resultCallback;
        this.offset = l;
    }

    // On success, requests the next chunk of 64 items until all have been sent.
    @Override
    public final void readFrom(FlowControlReader data) {
        switch (this.kind) {
            case 0: {
                boolean bl = data.readBoolean();
                FailureHandler failureHandler = (FailureHandler) this.callback;
                if (bl) {
                    if (this.index >= this.items.length) {
                        failureHandler.onSuccess();
                        return;
                    }
                    // When items remain, the answered chunk was full, so offset + 64 equals index.
                    // With 150 items, the replies for offsets 0 and 64 continue at 64 and 128, and
                    // the reply for offset 128 has index 150 and succeeds.
                    long l = this.offset + 64L;
                    this.owner.requestItemsPrimary(failureHandler, l, this.items);
                    return;
                }
                // A false status is followed by an encoded LevelError instead of further data.
                failureHandler.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
        }
        boolean bl = data.readBoolean();
        FailureHandler failureHandler = (FailureHandler) this.callback;
        if (bl) {
            if (this.index >= this.items.length) {
                failureHandler.onSuccess();
                return;
            }
            long l = this.offset + 64L;
            this.owner.requestItemsSecondary(failureHandler, l, this.items);
            return;
        }
        failureHandler.onFailure((Exception) LevelError.CODEC.read(data));
    }

    /**
     * Transport errors skip status decoding and go straight to onFailure, the same for every kind.
     */
    @Override
    public final void onError(Exception exception) {
        switch (this.kind) {
            case 0: {
                ((FailureHandler) this.callback).onFailure(exception);
                return;
            }
        }
        ((FailureHandler) this.callback).onFailure(exception);
    }
}
