package app.jobs;

import app.callback.LoadCallback;
import app.calendar.TaskHolder;
import app.crash.Diagnostics;

/**
 * Takes the outcome of a load for its owner, chosen by kind. Kind 18: the config file that a
 * TaskHolder reads (TaskHolder.readConfig); the data read is kept in the holder (first), and a
 * failure is logged, leaving the holder as it was.
 */
public final class CallbackWrapper implements LoadCallback {
    public final Object owner;
    public final int kind;

    public CallbackWrapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 18:
                ((TaskHolder) owner).first = result;
                return;
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            case 18:
                Diagnostics.logSevere("Error reading config.", error);
                return;
        }
    }
}
