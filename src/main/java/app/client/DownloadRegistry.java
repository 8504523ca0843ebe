package app.client;

import scheduling.ChannelId;

/**
 * The tutorial missions that can be played, each a DownloadQueue in its mission form (tier, name,
 * pack, map id, actor followed).
 */
public class DownloadRegistry {

	public final DownloadQueue[] entries;

	public DownloadRegistry(DownloadQueue[] entries) {
		this.entries = entries;
	}

	/** The mission of the given tier, or null when none has it. */
	public final DownloadQueue findByKey(ChannelId key) {
		for (DownloadQueue entry : entries) {
			if (key.equals(entry.lock)) {
				return entry;
			}
		}
		return null;
	}
}
