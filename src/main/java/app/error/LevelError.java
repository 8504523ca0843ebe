/*
 * Abstract LocalizedError that adds a severity byte through level(): WarningError returns 1 and
 * FatalError returns 2. It also declares two ObjectCodec constants with distinct ids.
 */
package app.error;

import app.i18n.MessageKey;
import app.ui7.ObjectCodec;

public abstract class LevelError extends LocalizedError
{
    public static final ObjectCodec CODEC = new ObjectCodec(24);
    public static final ObjectCodec CODEC_ALT = new ObjectCodec(25);

    public LevelError(String pattern, Object[] args) {
        super(pattern, args);
    }

    public LevelError(Throwable e, String pattern, Object[] args) {
        super(e, pattern, args);
    }

    public LevelError(MessageKey message) {
        super(message);
    }

    abstract public byte level();
}
