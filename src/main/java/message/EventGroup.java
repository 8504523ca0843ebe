package message;

import app.collect.ObjectList;

/**
 * The events of a world that share one id, in the order they were queued; a group holding only an
 * entry of value Integer.MIN_VALUE is sent even inside the lookahead.
 */
public final class EventGroup {
	/** The entries of the group, each an {@link EventEntry}. */
	public final ObjectList entries = new ObjectList(4, true);
}
