package host;

/**
 * A host that the app is connected to; its implementation (a remote host with its own files)
 * is reached through {@link #impl}.
 */
public final class Host {
	public final Object impl;

	public Host(Object impl) {
		this.impl = impl;
	}
}
