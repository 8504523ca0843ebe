package app.awards;

/**
 * Where a screen stands: the node it is shown in (for a nested screen, the reference of the
 * screen around it) and the host that shows it, null while it is not shown.
 */
public final class ScreenRef {
	public Object node;
	public Object host;

	public ScreenRef(Object node, Object host) {
		this.node = node;
		this.host = host;
	}
}
