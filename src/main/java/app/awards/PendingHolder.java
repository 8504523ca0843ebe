package app.awards;

/**
 * Holds the message that a pending game waits on; null while there is none.
 */
public final class PendingHolder {
    public Object message;
}
