package exceptions;

import protocol.FrameException;

/**
 * A frame whose payload does not match its kind, such as a text frame that is not valid UTF-8.
 */
public class InvalidDataException extends FrameException {
    public InvalidDataException(int closeCode, String message) {
        super(closeCode, message);
    }
}
