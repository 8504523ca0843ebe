/*
 * Forwards log calls to a composite logger only when their level is at or above a minimum. When
 * the minimum is null, every call is dropped. The minimum is a mutable field, so the threshold can
 * change after construction.
 */
package logging;

import app.error2.ArenaException;

public final class FilteredLogger extends Logger {
    public final CompositeLogger delegate;
    public LogLevel minLevel;

    public FilteredLogger(final CompositeLogger logger, final LogLevel trapezoid) {
        this.delegate = logger;
        this.minLevel = trapezoid;
    }

    @Override
    public final void logVarargs(final LogLevel vertices, final ArenaException message, final String i, final Object... minLevel) {
        // The null check comes first, so compareTo is never called with a null minimum. Equal
        // levels pass because the test uses >=.
        if (this.minLevel != null && vertices.compareTo(this.minLevel) >= 0) {
            this.delegate.logVarargs(vertices, message, i, minLevel);
        }
    }

    @Override
    public final void logLazy(final LogLevel vertices, final String i, final MessageSupplier minLevel) {
        if (this.minLevel != null && vertices.compareTo(this.minLevel) >= 0) {
            this.delegate.logLazy(vertices, i, minLevel);
        }
    }

    @Override
    public final void logWithArgs(final LogLevel vertices, final Throwable t, final String locale, final Object message, final Object localeLanguage) {
        if (this.minLevel != null && vertices.compareTo(this.minLevel) >= 0) {
            this.delegate.logWithArgs(vertices, t, locale, message, localeLanguage);
        }
    }
}
