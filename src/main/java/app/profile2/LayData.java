package app.profile2;

import app.ui8.StateListenerAdapter;
import icons.Icons;

/**
 * Listener of the social page's buttons, chosen by code: 0 the search button opens the user search
 * in the session of the page (the game's context when the page has none), 1 the relations button
 * and 2 the members' download button.
 */
public final class LayData extends StateListenerAdapter {
	public final SocialScreen screen;
	public final int code;

	public LayData(SocialScreen screen, int code) {
		this.screen = screen;
		this.code = code;
	}

	@Override
	public final void onToggleOff() {
		switch (this.code) {
			case 0: {
				UserSearchScreen search = new UserSearchScreen(Icons.DEFAULT);
				search.session = this.screen.loader != null ? this.screen.loader : app.state.GameRegistry.context;
				search.updateButtonStates();
				this.screen.display.showPopup(search.window);
				return;
			}
			case 1:
				throw new UnsupportedOperationException("SocialScreen relations list: no relations view in the code");
			default:
				throw new UnsupportedOperationException("SocialScreen members download: no members export in the code");
		}
	}
}
