package profile;

import app.state.GameRegistry;

/**
 * A user's profile screen: the registry of the game that it belongs to, whose shop is refreshed
 * and whose profile service fetches the avatar again once the user has bought one (see
 * app.task.TaskRunner, kind 1).
 */
public final class ProfileScreen {
	public final GameRegistry registry;

	public ProfileScreen(GameRegistry registry) {
		this.registry = registry;
	}
}
