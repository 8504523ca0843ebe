/*
 * Feeds a BufferedSource from a libGDX socket kept in a resource handle.
 */
package app.backend2;

import app.client.ResourceHandle;
import app.net2.BufferedSource;

import com.badlogic.gdx.net.Socket;

import java.io.InputStream;

public final class SocketConnection2 extends BufferedSource {

	public final ResourceHandle socketHolder;

	public SocketConnection2(ResourceHandle socketHolder, int maxBufferSize, String traceId) {
		super(false, true, false, maxBufferSize, traceId, null);
		this.socketHolder = socketHolder;
	}

	@Override
	public final InputStream openStream() {
		// Casts the handle's connection to a libGDX Socket, so a handle holding anything else
		// throws ClassCastException here.
		return ((Socket) this.socketHolder.connection).getInputStream();
	}
}
