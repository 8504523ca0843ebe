package app.error;

/**
 * Unchecked, so it can be thrown without a throws clause.
 */
public final class AppException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public AppException(String message, int errorCode) {
        super(message);
    }

    public AppException(String message, Throwable cause, int errorCode) {
        super(message, cause);
    }
}
