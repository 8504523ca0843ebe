package app.error;

/**
 * A service (login, store, server) could not do what was asked. Unchecked, so it can be thrown
 * without a throws clause; mostly it is handed to a callback's onFailure.
 */
public final class ServiceException extends RuntimeException {

    /**
     * errorCode is not kept; only the message and the cause reach RuntimeException.
     */
    public ServiceException(String message, Throwable cause, int errorCode) {
        super(message, cause);
    }
}
