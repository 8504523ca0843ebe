package app.common;

/**
 * A coroutine context kept for a thread together with the value to restore it with.
 */
public final class ContextValue {

    public final Object context;
    public final Object value;

    public ContextValue(Object context, Object value) {
        this.context = context;
        this.value = value;
    }
}
