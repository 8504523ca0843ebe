package app.service;

import app.error.IoError;
import streams.MessageWriter;

/**
 * A service on the game's server: each request is started here, and the caller writes its opcode
 * and arguments and sends it with the handler that takes the reply.
 */
public interface RemoteService {

	/**
	 * Starts a request to the service.
	 */
	MessageWriter newRequest() throws IoError;
}
