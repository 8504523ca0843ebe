package net;

import app.error.IoError;
import app.io.RequestWriter;

/**
 * The channel that a network service sends its requests through: each request is started here,
 * and the caller writes its opcode and arguments and sends it.
 */
public interface Transport {

	/**
	 * Starts a request to the server.
	 */
	RequestWriter newRequest() throws IoError;

	/**
	 * Same as {@link #newRequest()}.
	 */
	default RequestWriter newWriter() throws IoError {
		return newRequest();
	}
}
