package app.rankings;

import app.account.Account;
import app.account.UserId;
import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import app.screens.ScreenLauncher;
import app.state.GameRegistry;

/**
 * Opens the place where a message to a user is written: the mail room between the sender and the
 * recipient, as a "mail://" link or the Message button of a user's menu opens it.
 */
public final class MessageComposer {

	private MessageComposer() {
	}

	/**
	 * Opens the room to the recipient. A null sender sends as the signed-in user; nothing opens
	 * while nobody is signed in. The room starts with an empty message: a subject or text given
	 * here is not carried into it.
	 */
	public static void open(String subject, String text, UserId sender, Account recipient) {
		ComponentProvider context = GameRegistry.context;
		if (context == null || recipient == null) {
			return;
		}
		UserId from = sender;
		if (from == null) {
			NetworkManager network = (NetworkManager) context.contextProvider;
			Account user = network.session != null ? network.session.currentUser : null;
			if (user == null) {
				return;
			}
			from = user.key;
		}
		ScreenLauncher.openRoomFor(from, recipient.key);
	}
}
