package ui;

import app.setup.GameOptions;
import app.state.BaseState;
import app.state.GameApp;
import app.state.GameRegistry;
import game.mission.DigestResolver;

public final class ClientProvider extends GameApp {
	/**
	 * Casts the shared registry settings, so this throws ClassCastException if they are not a
	 * GameOptions.
	 */
	public static GameOptions getOptions() {
		return (GameOptions) GameRegistry.context.settingsProvider;
	}

	/**
	 * The user's settings as the running client's screens reach them: their storages (the folders
	 * that the user's files go to, by name) are those of {@link #getOptions()}.
	 */
	public static GameOptions getUserProvider() {
		return getOptions();
	}

	public ClientProvider(BaseState baseState, DigestResolver trailTrack) {
		super(baseState, trailTrack);
	}
}
