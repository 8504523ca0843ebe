package protocol;

/**
 * A WebSocket frame that fails its checks; such a frame is not sent.
 */
public class FrameException extends Exception {

    public FrameException(String message) {
        super(message);
    }
}
