package store;

/**
 * The store of a user's screens that the user administration reads (see app.profile2.LoadTask):
 * its entries are asked for over a range of times through its queue.
 */
public final class ScreenStore {

	/** Sends the store's requests. */
	public interface Queue {
		/**
		 * Asks for the entries from the first time up to the last (Long.MAX_VALUE: all of them);
		 * they, or the error, reach the listener.
		 *
		 * @param retain whether the entries' pictures are loaded right away
		 */
		void submit(Object listener, long from, long to, boolean retain);
	}

	public final Queue queue;

	public ScreenStore(Queue queue) {
		this.queue = queue;
	}
}
