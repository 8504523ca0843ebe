/*
 * Sends every log call to a fixed list of loggers, built once from the constructor arguments with
 * null entries dropped. Each of the three logging methods passes its arguments unchanged to every
 * stored logger, in the order they were given.
 */
package logging;

import app.collect.ObjectList;
import app.error2.ArenaException;

public final class CompositeLogger extends Logger {
    public final ObjectList loggers;

    public CompositeLogger(final Logger... message) {
        // The list is sized to the argument count, but it may end up shorter because nulls are
        // skipped.
        this.loggers = new ObjectList(message.length, true);
        for (int a = 0; a < message.length; ++a) {
            if (message[a] != null) {
                this.loggers.add(message[a]);
            }
        }
    }

    @Override
    public final void logVarargs(final LogLevel priority, final ArenaException localeLanguage, final String view, final Object... message) {
        // An exception thrown by one logger ends the loop, so the loggers after it get nothing for
        // that call.
        for (int a = 0; a < this.loggers.size; ++a) {
            ((Logger)this.loggers.get(a)).logVarargs(priority, localeLanguage, view, message);
        }
    }

    @Override
    public final void logLazy(final LogLevel priority, final String item, final MessageSupplier object) {
        for (int a = 0; a < this.loggers.size; ++a) {
            ((Logger)this.loggers.get(a)).logLazy(priority, item, object);
        }
    }

    @Override
    public final void logWithArgs(final LogLevel priority, final Throwable localeLanguage, final String j, final Object message, final Object boot) {
        for (int a = 0; a < this.loggers.size; ++a) {
            ((Logger)this.loggers.get(a)).logWithArgs(priority, localeLanguage, j, message, boot);
        }
    }
}
