/*
 * Unchecked exception that carries an optional message and cause.
 */
package app.error2;

public final class ArenaException extends RuntimeException {

    public ArenaException(String message) {
        super(message);
    }

    public ArenaException() {
    }

    /**
     * The errorCode argument is not stored; only the message reaches the superclass.
     */
    public ArenaException(String detailMessage, int errorCode) {
        super(detailMessage);
    }

    public ArenaException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArenaException(Throwable cause) {
        super(cause);
    }
}
