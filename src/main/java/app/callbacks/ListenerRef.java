package app.callbacks;

/**
 * Reference to the listener that an editor hands its result to; the callback is null while no
 * listener is registered, and the result is then only shown in the editor.
 */
public final class ListenerRef {

	public Object callback;

	public ListenerRef(Object callback) {
		this.callback = callback;
	}
}
