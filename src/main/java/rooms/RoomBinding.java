package rooms;

/**
 * Binds a room's game setup screen to the context it was opened in: the screen, whose launcher
 * starts the game, and the provider, whose navigator reloads the host once it started.
 */
public final class RoomBinding {
	public final Object screen;
	public final Object provider;

	public RoomBinding(Object screen, Object provider) {
		this.screen = screen;
		this.provider = provider;
	}
}
