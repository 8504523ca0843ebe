package app.handlers;

import app.account.Account;
import app.account.Room;
import app.async.Callback;
import app.crash.Diagnostics;
import app.profile.ProfilePage;
import app.profile.ProfileView;
import app.profile2.Dispatcher;
import app.profile2.ProfilePairListener;
import app.task.ProfileHost;
import app.tasks.CallbackTask;

/**
 * Receives a room loaded from the server; kind picks what owner is and where the room goes.
 * <ul>
 * <li>6: the room of an account shown on a profile page (owner the task that showed the account
 * with the room it knew): the loaded room goes to the page's pair listener in its place.</li>
 * </ul>
 */
public final class RoomCallback extends Callback<Object> {
	public final Object owner;
	public final int kind;

	public RoomCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		CallbackTask task = (CallbackTask) owner;
		ProfilePage page = (ProfilePage) ((ProfileHost) task.owner).page;
		Dispatcher dispatcher = page.dispatcher;
		ProfilePairListener listener = (ProfilePairListener) ((ProfileView) dispatcher.target).listener;
		if (listener != null && result != null) {
			listener.onPair((Account) task.data, (Room) result);
		}
	}

	@Override
	public void onFailure(Exception error) {
		Diagnostics.logSevere("Error loading room.", error);
	}
}
