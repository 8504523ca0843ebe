package errors;

import app.i18n.MessageKey;

/**
 * An error that keeps its message as a translation key with arguments, so that whoever shows it
 * can still localize it.
 */
public final class MessageError extends Exception {
    public final MessageKey message;

    public MessageError(MessageKey message) {
        super(message.pattern);
        this.message = message;
    }
}
