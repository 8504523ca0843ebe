package profile;

import app.pack.PackLoader;

/**
 * Polls the pack sheets for updated packs on behalf of a pack loader, whose status keeps the
 * counts found and the time of the next poll.
 */
public final class PackPoller {
	public final PackLoader status;

	public PackPoller(PackLoader status) {
		this.status = status;
	}
}
