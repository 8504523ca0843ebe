package app.settings;

import app.client.GameSettings;

/**
 * Where a chat keeps its settings: they are part of the account's settings, which are saved
 * whenever a chat setting changes.
 */
public final class SettingsStore {

	/** The account's settings that the chat's settings are saved with. */
	public final GameSettings account;

	public SettingsStore(GameSettings account) {
		this.account = account;
	}
}
