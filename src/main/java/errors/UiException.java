package errors;

/**
 * Thrown by the user interface when what it needs to show is not valid. Unchecked, so it can be thrown without a throws clause.
 */
public final class UiException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public UiException(String message, int errorCode) {
        super(message);
    }
}
