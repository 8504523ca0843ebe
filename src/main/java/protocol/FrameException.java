package protocol;

/**
 * A WebSocket frame that may not be sent or accepted; closeCode is the close code (RFC 6455) that
 * the connection is closed with because of it.
 */
public class FrameException extends Exception {
    public final int closeCode;

    public FrameException(int closeCode, String message) {
        super(message);
        this.closeCode = closeCode;
    }
}
