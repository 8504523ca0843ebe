package requests;

import app.account.UserId;
import app.asset.ProgressCallback;

/**
 * Asks a user's profile (its info or its stats) from the server over the given channel; the
 * answer, or the error, goes to the sink.
 */
public interface ProfileRequest {

	/**
	 * @param options passed as null by the callers
	 */
	void send(ProgressCallback sink, Object options, Object channel, UserId user);
}
