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

	public ClientProvider(BaseState baseState, DigestResolver trailTrack) {
		super(baseState, trailTrack);
	}
}
