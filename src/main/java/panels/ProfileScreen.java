package panels;

import app.profile2.UserProfilePanel;

/**
 * A panel page that shows a user's profile: screen holds the profile panel, which shows the
 * account and its clan once they are in (see app.editor2.Dispatcher.onPair).
 */
public final class ProfileScreen {
	public final Screen screen;

	public ProfileScreen(UserProfilePanel profilePanel) {
		this.screen = new Screen(profilePanel);
	}

	/**
	 * The page's content: the profile panel.
	 */
	public static final class Screen {
		public final UserProfilePanel profilePanel;

		public Screen(UserProfilePanel profilePanel) {
			this.profilePanel = profilePanel;
		}
	}
}
