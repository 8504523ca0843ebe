package app.fault;

/**
 * A value whose type a serializer does not support. Unchecked, so it can be thrown without a throws clause.
 */
public class UnsupportedTypeException extends RuntimeException {

    /**
     * The code is not kept; only the message reaches RuntimeException.
     */
    public UnsupportedTypeException(String message, int code) {
        super(message);
    }
}
