package app.search;

import app.account.UserId;
import app.async.Completion;
import app.collect.Builder;
import app.ids.EntryList;
import app.io.FlowControlReader;
import app.tasks.PermissionsCallback;
import chat.UserManager;
import events.Listener;
import security.keys.Permissions;

/**
 * Takes the permissions loaded for the users that were not cached (kind 1, a user search): keeps
 * each in the user manager's cache, fills the positions of the search result that are still
 * empty, and completes the found group with the whole array.
 */
public final class PermissionsLoadedTask extends PermissionsCallback implements Listener {
	public final UserManager users;
	/** The distinct users that were loaded, in the order of the loaded array. */
	public final EntryList missing;
	/** The users of the search result; a user may appear more than once. */
	public final UserId[] allUsers;
	/** The permissions by result position; the cached ones are set already. */
	public final Permissions[] permissions;
	public final Completion found;
	public final int kind;

	public PermissionsLoadedTask(UserManager users, EntryList missing, UserId[] allUsers, Permissions[] permissions,
			Completion found, int kind) {
		this.users = users;
		this.missing = missing;
		this.allUsers = allUsers;
		this.permissions = permissions;
		this.found = found;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Permissions[] loaded) {
		int count = missing.buffer.size;
		for (int j = 0; j < count; j++) {
			users.permissionCache.put(missing.get(j), loaded[j]);
		}
		for (int i = 0; i < allUsers.length; i++) {
			if (permissions[i] == null) {
				for (int j = 0; j < count; j++) {
					if (allUsers[i].equals(missing.get(j))) {
						permissions[i] = loaded[j];
						break;
					}
				}
			}
		}
		found.onSuccess(permissions);
	}

	/** The reply read from the stream: a success flag, then one permissions per user asked for. */
	@Override
	public void onDone(FlowControlReader data) {
		new Builder(11, missing, this, false).onResult(data);
	}

	@Override
	public void onFailure(Exception error) {
		found.onFailure(error);
	}
}
