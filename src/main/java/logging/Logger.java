/*
 * Base for every logger. The convenience methods fix a level (D, E or I) or a null throwable, and
 * all of them end in logWithArgs. Subclasses implement the three abstract entry points. A shared
 * NoOpLogger is created when the class loads.
 */
package logging;

import app.error2.ArenaException;

public abstract class Logger implements LogWriter {
    /**
     * Shared logger whose methods do nothing. Use it where a Logger is required but output is
     * unwanted.
     */
    public static final logging.NoOpLogger NO_OP;

    public final void debug(final String priority) {
        this.logWithThrowable(LogLevel.D, (Throwable)null, priority);
    }

    public final void debugThrowable(final String message, final Throwable level) {
        this.logWithThrowable(LogLevel.D, level, message);
    }

    public final void error(final String priority) {
        this.logWithThrowable(LogLevel.E, (Throwable)null, priority);
    }

    public final void errorThrowable(final String message, final Throwable level) {
        this.logWithThrowable(LogLevel.E, level, message);
    }

    public final void info(final String priority) {
        this.logWithThrowable(LogLevel.I, (Throwable)null, priority);
    }

    public final void log(final LogLevel level, final String message) {
        this.logWithThrowable(level, (Throwable)null, message);
    }

    /**
     * Passes the one argument as the first of the two format arguments and leaves the second null.
     */
    public final void logWithArg(final LogLevel level, final String message, final Object priority) {
        this.logWithArgs(level, (Throwable)null, message, priority, (Object)null);
    }

    /**
     * Fills both format arguments with null, so the message goes on without substitution values.
     */
    public final void logWithThrowable(final LogLevel throwable, final Throwable level, final String priority) {
        this.logWithArgs(throwable, level, priority, null, null);
    }

    public abstract void logVarargs(final LogLevel p0, final ArenaException p1, final String p2, final Object... p3);

    public abstract void logLazy(final LogLevel p0, final String p1, final MessageSupplier p2);

    public abstract void logWithArgs(final LogLevel p0, final Throwable p1, final String p2, final Object p3, final Object p4);

    static {
        NO_OP = new NoOpLogger();
    }
}
