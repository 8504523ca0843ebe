package profile;

import app.account.UserId;
import app.daemon.ComponentProvider;
import app.profile2.UserEventAdapter;
import app.screens.ScreenLauncher;

/**
 * The list of a user's team mates: picking one opens that user's profile.
 */
public final class TeamListView extends UserEventAdapter {
	/** The session the profiles are opened in. */
	public final ComponentProvider provider;

	public TeamListView(ComponentProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onSelect(UserId userId) {
		ScreenLauncher.loadRating(provider, userId);
	}
}
