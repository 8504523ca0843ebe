package app.worker;

import java.util.List;

/**
 * What a websocket client offers the server in its opening handshake: the sub-protocols and
 * extensions it accepts, and the largest frame it takes.
 */
public final class HandshakeConfig {
	public final List protocols;
	public final List extensions;
	/** Frames larger than this many bytes are refused. */
	public final int maxFrameSize;

	public HandshakeConfig(List protocols, List extensions, int maxFrameSize) {
		this.protocols = protocols;
		this.extensions = extensions;
		this.maxFrameSize = maxFrameSize;
	}
}
