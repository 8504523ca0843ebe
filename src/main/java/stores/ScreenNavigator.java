package stores;

/**
 * The navigator of a component provider: the host screen that shows the player's games, which
 * reads them again once a game's launch is done (see app.ui12.ActionCallback).
 */
public final class ScreenNavigator {

	/** A screen that can read what it shows again. */
	public interface Host {
		void reload();
	}

	public final Host host;

	public ScreenNavigator(Host host) {
		this.host = host;
	}
}
