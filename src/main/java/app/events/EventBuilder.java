package app.events;

import java.util.Map;

import app.transport.BillingParams;
import app.transport.BillingRequest;

/**
 * Builds a billing event to send: the transport name, the payload, both times and the metadata
 * must be set before {@link #build()}; the code is optional.
 */
public final class EventBuilder {
	public String transportName;
	public Integer code;
	public BillingRequest payload;
	public Long eventMillis;
	public Long uptimeMillis;
	public Map<String, String> metadata;

	/**
	 * The event with the values set; a required value that is still unset is named in the
	 * exception thrown.
	 */
	public BillingParams build() {
		StringBuilder missing = new StringBuilder();
		if (this.transportName == null) {
			missing.append(" transportName");
		}
		if (this.payload == null) {
			missing.append(" payload");
		}
		if (this.eventMillis == null) {
			missing.append(" eventMillis");
		}
		if (this.uptimeMillis == null) {
			missing.append(" uptimeMillis");
		}
		if (this.metadata == null) {
			missing.append(" metadata");
		}
		if (missing.length() > 0) {
			throw new IllegalStateException("Missing required properties:" + missing);
		}
		return new BillingParams(this.transportName, this.code, this.payload, this.eventMillis.longValue(),
				this.uptimeMillis.longValue(), this.metadata);
	}
}
