package errors;

import text.Message;

/**
 * An error that keeps its message as a translation key with arguments, so that whoever shows it
 * can still localize it.
 */
public final class MessageError extends Exception {
    public final Message message;

    public MessageError(Message message) {
        super(message.key);
        this.message = message;
    }
}
