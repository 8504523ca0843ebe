package chat;

import app.async.Completion;
import app.io.RequestWriter;
import app.replies.ReplyHandler;

/**
 * The user service's content counts, as the statistics page reads them: load asks the user server
 * for the total of accounts, which the completion receives as a Long.
 */
public final class UserContent {
	public final UserManager users;

	public UserContent(UserManager users) {
		this.users = users;
	}

	// the number of accounts the server holds, answered as a count
	public final void load(Completion callback)
	{
		try
		{
			RequestWriter request = users.connection.newRequest();
			request.writeOpcode((byte) 84); // this build's number: the user service's numbering has none for it
			request.send(new ReplyHandler(callback, 7));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}
}
