package app.error2;

import java.io.Serializable;

/**
 * A failed result, kept in place of the value: the exception that ended the work.
 * {@link ErrorHolder#extractThrowable(Object)} reads it back.
 */
public final class ThrowableWrapper implements Serializable {
    public final Throwable exception;

    public ThrowableWrapper(Throwable exception) {
        this.exception = exception;
    }
}
