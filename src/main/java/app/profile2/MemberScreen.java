package app.profile2;

import app.account.UserId;
import app.daemon.ComponentProvider;

/**
 * The members of a user or a clan: userId is whose members are shown, host the session they are
 * shown in.
 */
public final class MemberScreen {
	public final ComponentProvider host;
	public UserId userId;

	public MemberScreen(ComponentProvider host, UserId userId) {
		this.host = host;
		this.userId = userId;
	}
}
