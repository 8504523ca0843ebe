package app.transport;

import billing.Priority;

/**
 * Where billing events are sent: the backend by name, with its extra bytes and the priority they
 * are sent at.
 */
public final class BackendConfig {
	public final String backendName;
	public final byte[] extras;
	public final Priority priority;

	public BackendConfig(String backendName, byte[] extras, Priority priority) {
		this.backendName = backendName;
		this.extras = extras;
		this.priority = priority;
	}
}
