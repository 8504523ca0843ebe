package sync;

/**
 * The messages that one STATE alter carries to the clients, in the order they were queued.
 */
public final class MessageBatch {
    public Message[] messages;
}
