/*
 * Adds nothing to the daemon service beyond passing its resolver on.
 */
package ui;

import app.daemon.DaemonService;
import game.mission.DigestResolver;

public final class ScreenAdapter extends DaemonService {
	public ScreenAdapter(DigestResolver trailTrack) {
		super(trailTrack);
	}
}
