package app.encoder;

/**
 * Thrown when a value cannot be encoded, e.g. no encoder is registered for its class or a field
 * lacks its configuration. Unchecked, so static helpers can throw it without a throws clause.
 */
public final class EncodingException extends RuntimeException {

    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
