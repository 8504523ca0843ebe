package chat;

import app.account.Account;
import async.ReplyCallback;
import async.ValueCallback;

/**
 * Reply to a login (kind 0) or a registration (kind 1): on success the account that the server
 * answers with becomes the manager's current user, then the caller is told; a failure is passed
 * on to the caller as it is.
 */
public final class Clock implements ReplyCallback<Object> {
	public final UserManager manager;
	public final ValueCallback callback;
	/** Whether the request renews a dropped session rather than starting one. */
	public final boolean reconnect;
	public final int kind;

	public Clock(UserManager manager, ValueCallback callback, boolean reconnect, int kind) {
		this.manager = manager;
		this.callback = callback;
		this.reconnect = reconnect;
		this.kind = kind;
	}

	@Override
	public final void onSuccess(Object reply) {
		// Both kinds end logged in as the account that the server sent.
		this.manager.currentUser = (Account) reply;
		this.manager.reconnecting = this.reconnect;
		this.callback.onSuccess();
	}

	@Override
	public final void onFailure(Exception error) {
		this.callback.onFailure(error);
	}
}
