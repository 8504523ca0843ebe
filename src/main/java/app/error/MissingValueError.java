package app.error;

/**
 * Localized error for a value that was expected but not supplied.
 */
public final class MissingValueError extends LocalizedError
{
    public MissingValueError(String pattern, Object[] args) {
        super(pattern, args);
    }
}
