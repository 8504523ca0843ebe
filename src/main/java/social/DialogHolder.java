package social;

/**
 * Carries a dialog's owner and the handler that acts on it to the task that completes the dialog.
 */
public final class DialogHolder {
	public final Object owner;
	public final Object handler;

	public DialogHolder(Object owner, Object handler) {
		this.owner = owner;
		this.handler = handler;
	}
}
