package app.client;

import app.achievements.AwardKey;

/**
 * The client's counting of awards and stats as play reaches it through the context: a count of
 * one for the given award. The client's {@link UsageTracker} is it.
 */
public interface BaseClient {

	void increment(AwardKey award);
}
