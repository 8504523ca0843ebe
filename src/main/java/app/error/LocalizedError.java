/*
 * Runtime error that keeps its message as a MessageKey of pattern plus arguments and formats it
 * through ActiveBundle whenever text is asked for. The text therefore follows the bundle's current
 * state instead of being fixed when the error is built. getMessage, getLocalizedMessage and
 * toString are final, so every subclass reports text the same way.
 */
package app.error;

import app.i18n.ActiveBundle;
import app.i18n.MessageKey;
import locale.AppLocale;

public class LocalizedError extends RuntimeException
{
    /** The kind tag that marks an error whose message is already localized. */
    public static final int KIND = 1;

    public final MessageKey message;

    public LocalizedError(String pattern, Object... args) {
        // The pattern has to be formatted before the key exists, because the super call must come
        // first.
        super(format(pattern, args));
        this.message = new MessageKey(pattern, args);
    }

    public LocalizedError(MessageKey k) {
        super(format(k.pattern, k.args));
        this.message = k;
    }

    public LocalizedError(Throwable e, String pattern, Object... args) {
        super(format(pattern, args), e);
        this.message = new MessageKey(pattern, args);
    }

    private static String format(String pattern, Object[] args) {
        return ActiveBundle.INSTANCE.format(null, pattern, args);
    }

    /**
     * Formats again on every call and passes a null locale, unlike toString, which uses the
     * current locale.
     */
    @Override
    final public String getMessage() {
        return format(message.pattern, message.args);
    }

    @Override
    final public String getLocalizedMessage() {
        return toString();
    }

    /**
     * Unlike Throwable.toString, returns only the formatted text with no class-name prefix, in the
     * current AppLocale.
     */
    @Override
    final public String toString()
    {
        return ActiveBundle.INSTANCE.format( AppLocale.getCurrent(), message.pattern, message.args );
    }
}
