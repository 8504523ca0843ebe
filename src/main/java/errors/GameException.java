package errors;

/**
 * Thrown for a game mode or state that the caller cannot handle. Unchecked, so it can be thrown without a throws clause.
 */
public final class GameException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public GameException(String message, int errorCode) {
        super(message);
    }
}
