package q;

import java.util.Map;

/**
 * A logged event as the event builder in ai.TerrainSettings builds it: the transport it goes
 * out on, its optional code, its encoded payload, when it happened (wall clock and uptime, in
 * milliseconds) and the metadata added to it automatically.
 */
public final class h_2 {
	public final String transportName;
	/** Null when the event has no code. */
	public final Integer code;
	public final k encodedPayload;
	public final long eventMillis;
	public final long uptimeMillis;
	public final Map<String, String> autoMetadata;

	public h_2(String transportName, Integer code, k encodedPayload, Long eventMillis, Long uptimeMillis,
			Map<String, String> autoMetadata) {
		this.transportName = transportName;
		this.code = code;
		this.encodedPayload = encodedPayload;
		this.eventMillis = eventMillis;
		this.uptimeMillis = uptimeMillis;
		this.autoMetadata = autoMetadata;
	}
}
