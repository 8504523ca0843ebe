package hosting;

import host.Host;

/**
 * The host the app is connected to, or null while it works on its own; documents are saved to
 * that host's files while one is set.
 */
public final class HostState {
	public static Host current;

	private HostState() {
	}
}
