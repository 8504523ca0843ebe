/*
 * Highest-severity LevelError shown here: level() reports 2, above WarningError's 1. Its
 * constructors forward a pattern, arguments, a cause or a ready MessageKey to the base class.
 */
package app.error;

import app.i18n.MessageKey;

public final class FatalError extends LevelError
{
    public static final int LEVEL;

    static {
        LEVEL = 0;
    }

    public FatalError(String pattern, Object... args) {
        super(pattern, args);
    }

    public FatalError(String pattern) {
        super(pattern, (Object[]) null);
    }

    public FatalError(Exception e, String pattern, Object... args) {
        super(e, pattern, args);
    }

    public FatalError(String pattern, Object[] args, int ignored) {
        super(pattern, args);
    }

    public FatalError(Throwable e, String pattern, Object[] args) {
        super(e, pattern, args);
    }

    /**
     * Returns e unchanged when it already is a FatalError, so repeated wrapping never nests.
     * Otherwise it builds a new FatalError from the pattern and arguments, with e as the cause.
     */
    static public  FatalError wrap(Throwable e, String pattern, Object... args) {
        if (e instanceof FatalError)
        {
            return (FatalError) e;
        }
        return new FatalError(e, pattern, args);
    }

    public FatalError(MessageKey message) {
        super(message);
    }

    @Override
    public byte level() {
        return 2;
    }
}
