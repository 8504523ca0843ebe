package errors;

/**
 * Thrown when information or a type is not available in the current state. Unchecked, so it can be thrown without a throws clause.
 */
public final class StateException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public StateException(String message, int errorCode) {
        super(message);
    }
}
