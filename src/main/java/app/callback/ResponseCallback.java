package app.callback;

import app.async.Completion;
import app.collect.ObjectList;
import app.error.IoError;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.message.Message;
import app.rpc.MapActions;
import app.vfs.ByteListener;

/**
 * Takes the answer to a request and hands it on; the kind tells what target is.
 * <ul>
 * <li>0: target is the list of byte listeners of a batch of requests; the answer is one message
 * per request, in the same order.</li>
 * <li>7, 8: target is the callback of a download request; the answer is the chunk's bytes, with
 * and without a source.</li>
 * </ul>
 */
public final class ResponseCallback extends Completion<Object> implements MapActions {

    public final int kind;
    public final Object target;

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    private Completion<Object> callback() {
        return (Completion<Object>) target;
    }

    /**
     * Reads the answer: a leading flag picks the value on true or an encoded error on false.
     */
    @Override
    public void onResponse(FlowControlReader in) {
        if (in.readBoolean()) {
            onSuccess(in.readBytes());
        } else {
            onFailure((Exception) LevelError.CODEC.read(in));
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
        case 0: {
            // Message i answers listener i; each listener gets its bytes, then the end.
            ObjectList listeners = (ObjectList) target;
            Message[] messages = (Message[]) result;
            for (int i = 0; i < listeners.size; i++) {
                ByteListener listener = (ByteListener) listeners.get(i);
                if (i < messages.length) {
                    listener.onData(messages[i].data);
                    listener.onEnd();
                } else {
                    listener.onError(new IoError("No answer for request " + i + "."));
                }
            }
            return;
        }
        default:
            // 7, 8
            callback().onSuccess(result);
            return;
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
        case 0: {
            // One failure reaches every listener of the batch.
            ObjectList listeners = (ObjectList) target;
            IoError ioError = error instanceof IoError ? (IoError) error
                    : new IoError(error, "Request failed: {0}", new Object[] { String.valueOf(error) });
            for (int i = 0; i < listeners.size; i++) {
                ((ByteListener) listeners.get(i)).onError(ioError);
            }
            return;
        }
        default:
            callback().onFailure(error);
            return;
        }
    }
}
