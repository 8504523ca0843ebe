package app.task;

/**
 * The frame a screen's request was started from: it keeps the screen (owner), so the request's
 * handler can reach the screen's fields when the request ends.
 */
public class Border {
	public final Object owner;

	public Border(Object owner) {
		this.owner = owner;
	}
}
