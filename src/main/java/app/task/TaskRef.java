package app.task;

/**
 * A slot's reference to the action that opened an overlay: the target that the overlay reads back,
 * and the kind of the opening.
 */
public final class TaskRef {
	public final Object target;
	public final int kind;

	public TaskRef(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}
}
