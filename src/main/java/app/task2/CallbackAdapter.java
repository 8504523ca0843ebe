/*
 * Adapts a ResultListener to an ActionCallback, so that a result read from the stream, or an error
 * raised before one arrives, ends in a succeed or fail call on the wrapped callback. Both methods
 * switch on kind, but kind 0 and every other kind take the same steps.
 */
package app.task2;

import app.error.LevelError;
import app.io.FlowControlReader;
import listeners.ResultListener;
import callbacks.ActionCallback;

public final class CallbackAdapter implements ResultListener {
    /**
     * Selects a branch in both methods; since each branch does the same, any value gives the same
     * behaviour.
     */
    public final int kind;
    public final ActionCallback listener;

    public CallbackAdapter(ActionCallback listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void receive(FlowControlReader in) {
        switch (this.kind) {
            case 0: {
                // The leading flag decides the outcome: true calls succeed with nothing more read,
                // false means an encoded error follows in the stream.
                boolean success = in.readBoolean();

                if (success) {
                    this.listener.succeed();
                } else {
                    // LevelError.CODEC decodes the error that follows a false flag; the cast
                    // assumes it decodes to an Exception.
                    Exception error = (Exception)LevelError.CODEC.read(in);
                    this.listener.fail(error);
                }
                return;
            }
            default: {
                boolean success = in.readBoolean();

                if (success) {
                    this.listener.succeed();
                } else {
                    Exception error = (Exception)LevelError.CODEC.read(in);
                    this.listener.fail(error);
                }
                return;
            }
        }
    }

    @Override
    public final void handleError(Exception error) {
        switch (this.kind) {
            case 0:
                this.listener.fail(error);
                return;
            default:
                this.listener.fail(error);
                return;
        }
    }
}
