package app.focus;

/**
 * Keeps track of what holds the input focus; at most one thing holds it at a time.
 */
public final class FocusManager {

	/** What holds the focus now, or null. */
	public Focusable focused;

	/**
	 * Takes the focus away from the given holder; nothing changes when it does not hold it.
	 */
	public void releaseFocus(Focusable holder) {
		if (this.focused == holder) {
			this.focused = null;
		}
	}
}
