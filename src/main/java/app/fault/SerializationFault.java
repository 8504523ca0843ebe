package app.fault;

/**
 * A value that cannot be serialized. Unchecked, so it can be thrown without a throws clause.
 */
public class SerializationFault extends RuntimeException {

    /**
     * The code is not kept; only the message reaches RuntimeException.
     */
    public SerializationFault(String message, int code) {
        super(message);
    }
}
