package app.failure;

/**
 * An arithmetic argument or result that is out of range. Unchecked, so it can be thrown without a throws clause.
 */
public class MathException extends RuntimeException {

    /**
     * The code is not kept; only the message reaches RuntimeException.
     */
    public MathException(String message, int code) {
        super(message);
    }
}
