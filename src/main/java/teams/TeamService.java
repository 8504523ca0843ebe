package teams;

import app.proto.KeyList;
import batch.Handler;

/**
 * The service that knows the teams of users: asked for the users' teams, it answers the handler
 * (one reply of a batched load).
 */
public interface TeamService {

	/** Asks for the teams of the users; the answer, or the failure, goes to the handler. */
	void fetch(Handler handler, KeyList users);
}
