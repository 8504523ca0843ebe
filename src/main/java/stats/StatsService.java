package stats;

import app.async.Completion;

/**
 * The network's statistics service (see app.network.NetworkManager): the server's statistics
 * entries, asked for over a range of times through its feed.
 */
public final class StatsService {

	/** Hands out the service's entries. */
	public interface Feed {
		/**
		 * Asks for the entries from the first time up to the last (Long.MAX_VALUE: all of them);
		 * they, or the error, reach the completion.
		 *
		 * @param retain whether the entries' pictures are loaded right away
		 */
		void subscribe(Completion completion, long from, long to, boolean retain);
	}

	public final Feed feed;

	public StatsService(Feed feed) {
		this.feed = feed;
	}
}
