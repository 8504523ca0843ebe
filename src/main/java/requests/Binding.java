package requests;

/**
 * A request handler as the network manager registers it under its key: the handler, and the
 * channel that its requests go out on.
 */
public final class Binding {
	public final Object handler;
	public final Object channel;

	public Binding(Object handler, Object channel) {
		this.handler = handler;
		this.channel = channel;
	}
}
