package app.requests;

import app.async.Completion;
import app.ids.EntryList;

/**
 * Loads the permissions of users from the server.
 */
public interface PermissionLoader {

	/**
	 * Asks for the permissions of the given users; the callback gets them as an array in the
	 * order of the list, or the failure.
	 */
	void load(Completion callback, EntryList users);
}
