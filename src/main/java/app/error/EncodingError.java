package app.error;

/**
 * Localized error for data that cannot be encoded, built from a pattern, its arguments and an
 * optional cause.
 */
public final class EncodingError extends LocalizedError
{
    public EncodingError(String pattern, Object[] args) {
        super(pattern, args);
    }

    public EncodingError(Throwable e, String pattern, Object[] args) {
        super(e, pattern, args);
    }
}
