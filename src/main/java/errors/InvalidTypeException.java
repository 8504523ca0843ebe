package errors;

/**
 * Thrown when a value is not of the type that the caller needs. Unchecked, so it can be thrown without a throws clause.
 */
public final class InvalidTypeException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public InvalidTypeException(String message, int errorCode) {
        super(message);
    }
}
