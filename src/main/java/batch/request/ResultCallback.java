/*
 * Reads a status-only reply and completes a CompletionCallback. A true status calls onSuccess, a
 * false one decodes a LevelError for onFailure, and transport errors go to onFailure unchanged.
 * Kind 0 and every other kind take identical paths in both methods, so the kind given to the
 * constructor does not change behaviour.
 */
package batch.request;

import app.async.CompletionCallback;

import app.error.LevelError;

import app.io.FlowControlReader;


import rpc.ResponseReader;

public final class ResultCallback implements ResponseReader {
    public final int kind;
    public final CompletionCallback listener;

    public ResultCallback(CompletionCallback resultCallback, int n) {
        this.kind = n;
        this.listener = resultCallback;
    }

    @Override
    public final void readFrom(FlowControlReader data) {
        switch (this.kind) {
            case 0: {
                boolean bl = data.readBoolean();
                CompletionCallback resultCallback = this.listener;
                if (bl) {
                    resultCallback.onSuccess();
                    return;
                }
                resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
                return;
            }
        }
        boolean bl = data.readBoolean();
        CompletionCallback resultCallback = this.listener;
        if (bl) {
            resultCallback.onSuccess();
            return;
        }
        resultCallback.onFailure((Exception) LevelError.CODEC.read(data));
    }

    @Override
    public final void onError(Exception exception) {
        switch (this.kind) {
            case 0: {
                this.listener.onFailure(exception);
                return;
            }
        }
        this.listener.onFailure(exception);
    }
}
