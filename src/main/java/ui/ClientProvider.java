package ui;

import app.platform.PlatformServices;
import app.setup.GameOptions;
import app.state.BaseState;
import app.state.GameApp;
import app.state.GameRegistry;
import core.Globals;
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
	 * The services that the platform lends the running client's screens (its storages); throws
	 * ClassCastException if the client context's provider is not a PlatformServices.
	 */
	public static PlatformServices getUserProvider() {
		return (PlatformServices) Globals.context.provider;
	}

	public ClientProvider(BaseState baseState, DigestResolver trailTrack) {
		super(baseState, trailTrack);
	}
}
