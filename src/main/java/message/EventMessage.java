package message;

import sync.Message;

/**
 * A message of a STATE alter that carries one event of the head world to the clients.
 */
public final class EventMessage extends Message {
	/** The event sent. */
	public EventEntry event;
}
