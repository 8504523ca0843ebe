package app.task;

/**
 * The frame a screen's request was started from: it keeps the screen (owner), so the request's
 * handler can reach the screen's fields when the request ends. Its handlers read it as the state
 * of the screen's running request too (TaskState: the user administration's ban updates).
 */
public class Border extends TaskState {
	public final Object owner;

	public Border(Object owner) {
		super(owner, 0);
		this.owner = owner;
	}
}
