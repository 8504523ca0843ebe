package app.task;

/**
 * Holds the owner of a callback and the handler that acts for it.
 */
public final class CallbackHolder {
    public final Object owner;
    public Object handler;

    public CallbackHolder(final Object owner, final Object handler) {
        this.owner = owner;
        this.handler = handler;
    }
}
