package app.remote;

import app.error.IoError;
import app.service.RemoteService;
import net.Transport;
import streams.MessageWriter;

/**
 * The server's award service as an admin reaches it: each request (create an award, adjust a
 * user's award count) is started on the connection to the server, and the caller writes its
 * opcode and arguments and sends it.
 */
public final class AchievementService implements RemoteService {
	/** The connection to the game's server. */
	public final Transport transport;

	public AchievementService(Transport transport) {
		this.transport = transport;
	}

	@Override
	public final MessageWriter newRequest() throws IoError {
		return this.transport.newRequest();
	}
}
