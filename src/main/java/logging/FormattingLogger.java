/*
 * Reduces the three logging entry points to one string built by MessageFormatter. It passes that
 * string, with the level and any throwable, to the subclass's logFormatted.
 */
package logging;

import app.i18n.MessageFormatter;
import app.error2.ArenaException;

public abstract class FormattingLogger extends Logger {
    @Override
    public final void logVarargs(final LogLevel s, final ArenaException origin, final String i, final Object... message) {
        this.logFormatted(s, origin, MessageFormatter.formatMessage(null, i, message));
    }

    @Override
    public final void logLazy(final LogLevel s, final String priority, final MessageSupplier localeLanguage) {
        // The supplier is called only once the call reaches this logger. No throwable is passed on
        // for lazy messages.
        this.logFormatted(s, null, MessageFormatter.formatMessage(null, priority, localeLanguage.get()));
    }

    @Override
    public final void logWithArgs(final LogLevel s, final Throwable t, final String locale, final Object message, final Object id) {
        this.logFormatted(s, t, MessageFormatter.formatMessage(null, locale, message, id));
    }

    public abstract void logFormatted(final LogLevel p0, final Throwable p1, final String p2);
}
