package app.relay;

import app.async.Completion;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.message.Message;
import app.rpc.MapActions;

/**
 * Reads the answer to a batch of requests and relays it to the response that waits for it; the
 * kind says what the answer holds: 1 one message per request of the batch, in the same order.
 */
public final class RelayCallback implements MapActions {
    public final Completion<Object> response;
    public final int kind;

    public RelayCallback(Completion<Object> response, int kind) {
        this.response = response;
        this.kind = kind;
    }

    /**
     * A leading true is followed by the count of messages and each message's bytes; a false by the
     * error that the whole batch failed with.
     */
    @Override
    public void onResponse(FlowControlReader in) {
        if (in.readBoolean()) {
            int count = (int) in.readLong();
            Message[] messages = new Message[count];
            for (int i = 0; i < count; i++) {
                messages[i] = new Message(in.readBytes());
            }
            response.onSuccess(messages);
        } else {
            response.onFailure((Exception) LevelError.CODEC.readValue(in));
        }
    }

    @Override
    public void onError(Exception error) {
        response.onFailure(error);
    }
}
