package bridge;

/**
 * Leads an editor's callbacks to the handler of its menu commands, which knows the host that new
 * editors are added to.
 */
public final class CallbackBridge {
	public final Object handler;

	public CallbackBridge(Object handler) {
		this.handler = handler;
	}
}
