package teams;

import app.ids.SmallInt;
import app.proto.KeyList;
import batch.Handler;

/**
 * The service that knows the users' scores: asked for the scores that the users hold in a rating
 * category, it answers the handler (one reply of a batched load), as {@link TeamService} does for
 * their teams.
 */
public interface Resolver {

	/** Asks for the users' scores in the category; the answer, or the failure, goes to the handler. */
	void fetchScores(Handler handler, SmallInt category, KeyList users);
}
