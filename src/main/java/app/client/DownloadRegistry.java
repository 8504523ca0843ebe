package app.client;

/**
 * The tutorial missions that can be played, each a DownloadQueue in its mission form (tier, name,
 * pack, map id, actor followed).
 */
public class DownloadRegistry implements BridgeManager {

	public DownloadQueue[] entries;

	/** The award for finishing every tutorial mission. */
	public app.achievements.AwardKey completionAward;

	public DownloadRegistry(DownloadQueue[] entries) {
		this.entries = entries;
	}

	/** The mission of the given tier, or null when none has it. */
	@Override
	public final DownloadQueue findByKey(Object key) {
		for (DownloadQueue entry : entries) {
			if (key.equals(entry.lock)) {
				return entry;
			}
		}
		return null;
	}
}
