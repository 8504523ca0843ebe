package app.error;

/**
 * Thrown for a case (mode, type, filter) that has no implementation. Unchecked, so it can be
 * thrown from a switch's default without a throws clause.
 */
public final class NotImplementedException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public NotImplementedException(String message, int errorCode) {
        super(message);
    }
}
