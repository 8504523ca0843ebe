package app.transport;

import billing.Encoding;

/**
 * The bytes of a billing event together with the encoding they are written in.
 */
public final class BillingRequest {
	public final Encoding encoding;
	public final byte[] bytes;

	public BillingRequest(Encoding encoding, byte[] bytes) {
		if (encoding == null) {
			throw new NullPointerException("Null encoding");
		}
		if (bytes == null) {
			throw new NullPointerException("Null bytes");
		}
		this.encoding = encoding;
		this.bytes = bytes;
	}
}
