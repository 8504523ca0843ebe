/*
 * Implements every logging entry point with an empty body, so any message sent here is discarded.
 * Logger.NO_OP holds a shared instance.
 */
package logging;

import app.error2.ArenaException;

public final class NoOpLogger extends Logger {
    @Override
    public final void logVarargs(final LogLevel level, final ArenaException message, final String payload, final Object... version) {
    }

    @Override
    public final void logLazy(final LogLevel priority, final String level, final MessageSupplier payload) {
    }

    @Override
    public final void logWithArgs(final LogLevel level, final Throwable throwable, final String message, final Object priority, final Object payload) {
    }
}
