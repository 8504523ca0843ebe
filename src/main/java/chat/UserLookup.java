package chat;

import app.account.UserId;
import app.async.Callback;
import app.io.RequestWriter;
import app.replies.ReplyHandler;

/**
 * The user service's look-ups that a screen makes before it acts: verify asks the user server how
 * many members the clan has, which the callback receives as a Long.
 */
public final class UserLookup {
	public final UserManager users;

	public UserLookup(UserManager users) {
		this.users = users;
	}

	// the number of members of the clan, answered as a count
	public final void verify(Callback callback, UserId clan)
	{
		try
		{
			RequestWriter request = users.connection.newRequest();
			request.writeOpcode((byte) 85); // this build's number: the user service's numbering has none for it
			UserId.CODEC.write(request, clan);
			request.send(new ReplyHandler(callback, 7));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}
}
