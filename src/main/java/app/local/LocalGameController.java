package app.local;

import app.account.Account;
import app.server.GameSource;
import app.server.LocalSession;
import app.view5.Screen;
import app.view5.ScreenController;
import game.mission.Mission;

/**
 * Game source over a single-player LocalSession: data, settings and state come from the session,
 * and the interrupted-game menu offers Save Copy when the session has a file to save to.
 */
public final class LocalGameController implements GameSource {
	public final LocalSession session;

	public LocalGameController(LocalSession session) {
		this.session = session;
	}

	@Override
	public ScreenController getGameData() {
		return session.getGameData();
	}

	/**
	 * The screen of the session's own account; null while the mission has no session yet.
	 */
	@Override
	public Screen getSettings() {
		ScreenController data = session.getGameData();
		Account account = session.getSettingsAccount();
		return data != null && account != null ? data.attach(account.key) : null;
	}

	@Override
	public Mission getState() {
		return session.getMainGame();
	}

	/**
	 * Stops the session, so its tick requests no more commands.
	 */
	@Override
	public void pause() {
		session.setOffline(true);
	}
}
