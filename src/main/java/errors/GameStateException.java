package errors;

/**
 * Thrown when the game is in a state (selection, mode) that the caller cannot handle. Unchecked, so it can be thrown without a throws clause.
 */
public final class GameStateException extends RuntimeException {

    /**
     * errorCode is not kept; only the message reaches RuntimeException.
     */
    public GameStateException(String message, int errorCode) {
        super(message);
    }
}
