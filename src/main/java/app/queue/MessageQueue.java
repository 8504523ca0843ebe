package app.queue;

import app.collect.ObjectList;

/**
 * Messages waiting for the main loop, oldest first; readers and writers hold lock while they
 * touch items.
 */
public final class MessageQueue {
	public final Object lock = new Object();
	public final ObjectList items = new ObjectList(16, true);
}
