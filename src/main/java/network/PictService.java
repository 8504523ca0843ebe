package network;

import net.Transport;

/**
 * The server's picture service: picture uploads are started on the connection to the server, and
 * the caller writes the opcode and the picture's fields and sends them.
 */
public final class PictService {
	/** The connection to the game's server. */
	public final Transport transport;

	public PictService(Transport transport) {
		this.transport = transport;
	}
}
