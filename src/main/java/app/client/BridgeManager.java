package app.client;

/**
 * The tutorial missions as the context's gallery adapter hands them out: the mission that a key
 * (its tier) names. {@link DownloadRegistry} is it.
 */
public interface BridgeManager {

	/** The mission of the given tier, or null when none has it. */
	DownloadQueue findByKey(Object key);
}
