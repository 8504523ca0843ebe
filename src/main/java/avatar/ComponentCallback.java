package avatar;

/**
 * One callback object serving several lists, chosen by kind; owner is what the kind acts on. The
 * kinds that the code creates: 15, the callback of a ranking row (owner: the row) that its badges'
 * listeners report to; 17, the listener of a ranking row (owner: the ranking list); 19, the
 * listener of the ranking list view (owner: the callback that filled it). An avatar editor's parts
 * callback has the binding of the editor as owner.
 */
public final class ComponentCallback {
	public final Object owner;
	public final int kind;

	public ComponentCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}
}
