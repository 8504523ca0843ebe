package app.account;

import security.keys.Rank;
import app.time.DateTime;

/**
 * The latest message that one user exchanged in a chat list: who owns the list, the other user,
 * that user's ranking, the message text and when it was sent.
 */
public final class ChatEntry implements app.ids.SlotFactory {

	public UserId owner;
	public UserId user;
	public Rank ranking;
	public String text;
	public DateTime time;

	public static final ChatEntry create(UserId owner_, UserId user_, Rank ranking_, String text_,
			DateTime time_) {
		final ChatEntry entry = new ChatEntry();
		entry.owner = owner_;
		entry.user = user_;
		entry.ranking = ranking_;
		entry.text = text_;
		entry.time = time_;
		return entry;
	}

	public final UserId getUserId() {
		return user;
	}

	/** A chat list holds one entry per other user: that user is the entry's id. */
	@Override
	public final app.ids.Value id() {
		return user;
	}

	/**
	 * The text shown for the chat in a list: the latest message.
	 */
	public final String getSummary() {
		return text;
	}
}
