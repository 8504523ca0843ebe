package exceptions;

import protocol.FrameException;

/**
 * Frame data that is not valid for its kind, with the WebSocket close code that reports it
 * (1007: the payload is not consistent with the message type).
 */
public class InvalidDataException extends FrameException {

    public final int closeCode;

    public InvalidDataException(int closeCode, String message) {
        super(message);
        this.closeCode = closeCode;
    }
}
