package app.callback;

import app.async.ResultCallback;
import media.discovery.CallbackDispatcher;

/**
 * Told when a connection to a game server is open, or that opening it failed; kind tells what
 * owner and payload are.
 * <ul>
 * <li>18: a multiplayer connection (owner: the ResultCallback that made it, whose context is the
 * dispatcher waiting for the connection; payload: the connection); the open connection, or the
 * error, goes to the dispatcher.</li>
 * </ul>
 */
public final class ConnectionTask extends ResultCallback<Object> {

	public final int kind;
	public final Object owner;
	public final Object payload;

	/**
	 * The boolean only picks this argument order; it is not stored.
	 */
	public ConnectionTask(int kind, Object owner, Object payload, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	private CallbackDispatcher dispatcher() {
		return (CallbackDispatcher) ((app.boot.ResultCallback) owner).context;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		default:
			// 18
			dispatcher().onSuccess(payload);
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
		default:
			// 18
			dispatcher().onError(error);
			return;
		}
	}
}
