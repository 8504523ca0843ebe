package app.errors;

/**
 * Thrown by the editors for a choice or content they cannot handle. Unchecked, so it can be
 * thrown without a throws clause.
 */
public final class EditorException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public EditorException(String message, int errorCode) {
        super(message);
    }
}
