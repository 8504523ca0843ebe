package callbacks;

import app.async.Callback;
import app.avatar2.AsyncCallback;
import app.callback4.CallbackHandler;
import app.gameui.Label;

/**
 * The second request of a chain: it carries what the first one found (found) and, once its own
 * request is done, goes on from the AsyncCallback that started it (owner); kind tells the chain.
 * <ul>
 * <li>8: a user's relations, then the user's marks; the relations go on in an AsyncCallback of
 * kind 8 for the same user.</li>
 * <li>23: a user's relations, then the schedules; the progress label goes and the list that
 * waits for them is refreshed.</li>
 * </ul>
 * A failure goes to the owner, which reports it as its own.
 */
public final class BoundCallback extends Callback<Object> {

	public final AsyncCallback owner;
	public final Object found;
	public final int kind;

	public BoundCallback(AsyncCallback owner, Object found, int kind) {
		this.owner = owner;
		this.found = found;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		switch (kind) {
		case 8:
			new AsyncCallback(owner.data, owner.argument, owner.argument, owner.context, 8).onSuccess(found);
			return;
		default:
			// 23
			((Label) owner.owner).deactivate();
			((CallbackHandler) owner.data).refresh();
			return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		owner.onFailure(error);
	}
}
