/*
 * One-shot result slot: the first onResult or onFailure fills it, and any later call throws, all
 * under the object's monitor. get throws while the slot is empty, rethrows a stored failure
 * unchanged and unchecked, and otherwise returns the value, which may be null.
 */
package app.asset;

import app.error2.ArenaException;
import app.error.IoError;
import app.load.ResultListener;

public final class FutureResult extends ResultListener {
    public Object value;
    public boolean ready;
    public Exception failure;

    @Override
    public final synchronized void onFailure(Exception failure) {
        if (this.ready) {
            throw new ArenaException("Coding error: value already obtained.", 0);
        }
        this.ready = true;
        this.failure = failure;
    }

    @Override
    public final synchronized void onResult(Object result) {
        if (this.ready) {
            throw new ArenaException("Coding error: value already obtained.", 0);
        }
        this.ready = true;
        this.value = result;
    }

    public final synchronized Object get() {
        try {
            if (!this.ready) {
                throw new IoError("Value not ready.", null);
            }
            Exception exc = this.failure;
            if (exc != null) {
                throw exc;
            }
            return this.value;
        } catch (Throwable thrown) {
            // The not-ready IoError also passes through here, so callers receive it without a
            // throws declaration.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
