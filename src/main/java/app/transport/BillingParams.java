package app.transport;

import java.util.Map;

/**
 * A billing event ready to send, as an event builder builds it: the transport it goes by, its
 * payload, an optional code, when it happened by the wall clock and by uptime, and its metadata.
 */
public final class BillingParams {
	public final String transportName;
	public final Integer code;
	public final BillingRequest payload;
	public final long eventMillis;
	public final long uptimeMillis;
	public final Map<String, String> metadata;

	public BillingParams(String transportName, Integer code, BillingRequest payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
		this.transportName = transportName;
		this.code = code;
		this.payload = payload;
		this.eventMillis = eventMillis;
		this.uptimeMillis = uptimeMillis;
		this.metadata = metadata;
	}
}
