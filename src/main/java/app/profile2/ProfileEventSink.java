package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.daemon.ComponentProvider;
import app.state.GameRegistry;
import app.ui11.PageFactory;

/**
 * Listener of the social page's lists (candidates and details): a user chosen there becomes the
 * page's selection and has his profile opened; a user taken off a list stops being the selection.
 */
public final class ProfileEventSink implements UserActionListener {
	public final SocialScreen screen;

	public ProfileEventSink(SocialScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSelect(UserId userId) {
		this.screen.currentSelection = userId;
		ComponentProvider context = this.screen.loader != null ? this.screen.loader : GameRegistry.context;
		PageFactory.openProfile(context, new Account(userId));
	}

	@Override
	public void onRemove(UserId userId) {
		if (userId != null && userId.equals(this.screen.currentSelection)) {
			this.screen.currentSelection = null;
		}
	}
}
