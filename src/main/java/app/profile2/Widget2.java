package app.profile2;

import app.account.UserId;
import app.daemon.ComponentProvider;

/**
 * The member widget a member editor dispatches through: provider is the session it was opened in,
 * user the clan whose membership its calls change.
 */
public final class Widget2 {
	public final ComponentProvider provider;
	public final UserId user;

	public Widget2(ComponentProvider provider, UserId user) {
		this.provider = provider;
		this.user = user;
	}
}
