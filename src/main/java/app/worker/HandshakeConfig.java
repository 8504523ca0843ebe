package app.worker;

import java.util.Collections;
import java.util.List;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.protocols.Protocol;

/**
 * What a websocket client offers the server in its opening handshake (Java-WebSocket's RFC 6455
 * draft): the sub-protocols and extensions it accepts, and the largest frame it takes. No
 * sub-protocols means the plain connection without one.
 */
public final class HandshakeConfig extends Draft_6455 {

	public HandshakeConfig(List protocols, List extensions, int maxFrameSize) {
		super(extensions, protocols.isEmpty() ? Collections.singletonList(new Protocol("")) : protocols, maxFrameSize);
	}
}
