package callbacks;

import app.async.Callback;

/**
 * The listener that a dialog hands its result to. Its kind says who waits for the result, and
 * owner is that waiting party: the dialog's callbacks read both to pick where a chosen avatar goes
 * (kind 25: an editor host, with the slot it is chosen for). A result that is accepted directly
 * goes to the owner as the callback that waits for it.
 */
public final class Listener {
	public final Object owner;
	public final int kind;

	public Listener(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@SuppressWarnings("unchecked")
	public void accept(Object result) {
		((Callback<Object>) this.owner).onSuccess(result);
	}
}
