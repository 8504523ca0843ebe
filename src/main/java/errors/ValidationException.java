package errors;

/**
 * Thrown when a value does not pass validation, e.g. it is too long. Unchecked, so it can be thrown without a throws clause.
 */
public final class ValidationException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public ValidationException(String message, int errorCode) {
        super(message);
    }
}
