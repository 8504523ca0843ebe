package app.notify;

import app.account.UserId;
import app.game.GameSession;
import icons.ViewBase;

/**
 * The view inside the notification panel that lists a user's notifications: before the panel is
 * shown it is told the game session and the id of the user whose notifications it lists.
 */
public abstract class NotificationData extends ViewBase {
	public GameSession session;
	public UserId uid;

	public NotificationData(Object source) {
		super(source);
	}
}
