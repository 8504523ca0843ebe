package questeditor;

/**
 * The listener that an objective dialog hands its new objective to. Its kind says who waits for
 * it, and owner is that party: kind 4 an editor host (owner: the ObjectiveBinding), any other kind
 * an objective panel (owner: another listener whose owner is the ObjectivePanel to select in).
 */
public final class ObjectiveListener {
	public final Object owner;
	public final int kind;

	public ObjectiveListener(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}
}
