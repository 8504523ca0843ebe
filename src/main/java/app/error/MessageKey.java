/*
 * Wraps an app.i18n.MessageKey built from a pattern and arguments, and hands equality, hash and
 * text to it. Two wrappers are equal exactly when their inner keys are.
 */
package app.error;

public final class MessageKey
{
    public final app.i18n.MessageKey key;

    public MessageKey(String pattern, Object... args) {
        key = new app.i18n.MessageKey(pattern, args);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MessageKey && key.equals(((MessageKey) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
