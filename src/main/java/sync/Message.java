package sync;

/**
 * One message that a STATE alter carries to the clients: an input or an event of the turn (the
 * server queues both kinds into one {@link MessageBatch}).
 */
public abstract class Message {
}
