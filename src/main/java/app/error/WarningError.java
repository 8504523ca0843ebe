/*
 * Lower-severity LevelError built from a ready message key; level() reports 1.
 */
package app.error;

import app.i18n.MessageKey;

public final class WarningError extends LevelError
{
    public WarningError(MessageKey message) {
        super(message);
    }

    @Override
    public byte level() {
        return 1;
    }
}
