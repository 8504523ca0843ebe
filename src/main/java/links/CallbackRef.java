package links;

/**
 * The reference a dialog keeps to whoever waits for its result: ref is the holder whose value is
 * that listener, or null in it when nobody waits and the dialog is only closed.
 */
public final class CallbackRef {
	public final Object ref;

	public CallbackRef(Object ref) {
		this.ref = ref;
	}
}
