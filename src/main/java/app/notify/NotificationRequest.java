package app.notify;

import app.account.UserId;
import app.game.GameSession;
import icons.IconLinkResolver;

/**
 * A request to show the notifications of a user: the registry that the notification panel is
 * resolved from, the game session and the user's id.
 */
public final class NotificationRequest {
	public final IconLinkResolver registry;
	public final GameSession session;
	public final UserId uid;

	public NotificationRequest(IconLinkResolver registry, GameSession session, UserId uid) {
		this.registry = registry;
		this.session = session;
		this.uid = uid;
	}
}
