package ui;

/**
 * Link from a dialog back to whoever opened it, chosen by kind: the owner is what the kind's
 * branch casts it to, such as the holder of the listener to call back, the binding of an editor
 * host (kind 25) or another link whose owner is the panel to select in.
 */
public final class CallbackLink {
	public final Object owner;
	public final int kind;

	public CallbackLink(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}
}
