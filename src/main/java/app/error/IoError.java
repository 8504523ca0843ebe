/*
 * Localized error for I/O failures. wrap returns an existing IoError as it is and otherwise wraps
 * the exception as its cause under the fixed pattern "I/O Error", with no arguments.
 */
package app.error;

public final class IoError extends LocalizedError
{

    public IoError(String pattern, Object[] args) {
        super(pattern, args);
    }

    public IoError(String pattern) {
        super(pattern, (Object[]) null);
    }

    public IoError(Throwable e, String pattern, Object[] args) {
        super(e, pattern, args);
    }

    public static IoError wrap(Exception e) {
        if (e instanceof IoError)
        {
            return (IoError) e;
        }
        return new IoError(e, "I/O Error", (Object[]) null);
    }
}
