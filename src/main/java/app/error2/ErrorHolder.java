/*
 * Pulls the wrapped throwable out of a ThrowableWrapper, and returns null for any other object,
 * including null.
 */
package app.error2;

import java.io.Serializable;

public abstract class ErrorHolder implements Serializable {
    public static final Throwable extractThrowable(Object object) {
        final Throwable error;
        if (object instanceof ThrowableWrapper)
            error = ((ThrowableWrapper) object).exception;
        else
            error = null;
        return error;
    }

}
