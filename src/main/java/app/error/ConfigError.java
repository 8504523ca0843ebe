/*
 * Localized error whose constructors pass a message pattern, its arguments and an optional cause
 * straight to LocalizedError.
 */
package app.error;

public final class ConfigError extends LocalizedError
{
    public ConfigError(String pattern, Object[] args) {
        super(pattern, args);
    }

    public ConfigError(Throwable e, String pattern, Object[] args) {
        super(e, pattern, args);
    }
}
