package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.state.GameRegistry;
import app.ui11.PageFactory;

/**
 * Listener of a balloon panel's badge and picker: the user chosen there has his profile opened.
 */
public final class AcceptRejectListener implements ProfileConsumer {
	public final BalloonPanel panel;

	public AcceptRejectListener(BalloonPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void accept(UserId userId) {
		PageFactory.openProfile(GameRegistry.context, new Account(userId));
	}
}
