package app.game;

import app.editor.AbstractFontRenderer;
import app.restore.RestoreCallback;
import app.session.SessionClient;
import matches.MatchSettings;

/**
 * Loads the game of a session's match: client is the session client that the game is played
 * through (its profile is the signed-in player's), and restore brings a match's game back with the
 * match's settings.
 */
public final class GameLoader {
	public final SessionClient client;
	/** The settings of the game restored last; null before the first restore. */
	public MatchSettings settings;

	public GameLoader(SessionClient client) {
		this.client = client;
	}

	/**
	 * Restores the game with the given settings and tells the callback once they are ready to
	 * launch with; settings without a map fail. launch tells whether the caller launches the game
	 * itself once it is restored; the loader only restores it.
	 */
	public void restore(RestoreCallback callback, MatchSettings settings, boolean launch) {
		if (settings == null || settings.map == null) {
			callback.onFailure(new IllegalStateException("No map to restore the game with."));
			return;
		}
		this.settings = settings;
		AbstractFontRenderer.whenReady(settings, callback);
	}
}
