package admin;

import io.Request;

/**
 * The administration part of the game server's client: each call opens a request on its
 * connection, which the caller writes and sends.
 */
public interface AdminClient {
	Request openRequest() throws Exception;
}
