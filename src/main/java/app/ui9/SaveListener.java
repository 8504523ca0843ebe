/*
 * Reports a task's reply to an ActionCallback. onDone reads a success flag, calls succeed when it
 * is true, and otherwise decodes an exception with LevelError.CODEC and hands it to fail. onError
 * forwards transport failures to fail unchanged. Kind 0 and any other kind are handled
 * identically.
 */
package app.ui9;

import app.error.LevelError;
import app.io.FlowControlReader;
import callbacks.ActionCallback;
import app.async.ResultCallback;
import events.Listener;

/**
 * Forwards the outcome of a task to a callback.
 */
public final class SaveListener implements Listener {
    public final int kind;
    public final ActionCallback target;

    public SaveListener(final ActionCallback target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDone(final FlowControlReader data) {
        switch (this.kind) {
            case 0: {
                // The boolean comes first in the reader, and the encoded error is read after it
                // only on the failure path.
                final boolean ok = data.readBoolean();
                final ResultCallback result = this.target;

                if (ok) {
                    result.succeed();
                } else {
                    result.fail((Exception) LevelError.CODEC.read(data));
                }
                return;
            }
            case 1:
            default: {
                final boolean ok = data.readBoolean();
                final ResultCallback result = this.target;

                if (ok) {
                    result.succeed();
                } else {
                    result.fail((Exception) LevelError.CODEC.read(data));
                }
                return;
            }
        }
    }

    @Override
    public final void onError(final Exception cause) {
        switch (this.kind) {
            case 0:
                this.target.fail(cause);
                return;
            case 1:
            default:
                this.target.fail(cause);
                return;
        }
    }
}
