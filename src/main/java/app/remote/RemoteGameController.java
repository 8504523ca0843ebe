package app.remote;

import app.account.Account;
import app.server.GameSource;
import app.server.RemoteSession;
import app.view5.Screen;
import app.view5.ScreenController;
import game.mission.Mission;

/**
 * Game source over a RemoteSession, a saved game with a rotating turn: data and settings come
 * from the session, and the interrupted-game menu offers Save Copy when the session has a file.
 */
public final class RemoteGameController implements GameSource {
	public final RemoteSession session;

	public RemoteGameController(RemoteSession session) {
		this.session = session;
	}

	@Override
	public ScreenController getGameData() {
		return session.getGameData();
	}

	/**
	 * The screen of the account whose turn it is; null when the turn has no entry.
	 */
	@Override
	public Screen getSettings() {
		Account account = session.getSettingsAccount();
		return account != null ? session.getGameData().attach(account.key) : null;
	}

	/**
	 * Always null: a remote session exposes no Mission.
	 */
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
