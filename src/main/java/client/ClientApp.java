package client;

import handles.ScreenHandle;

/**
 * The running client as a game screen reaches it: the overlay that is shown over the map (an
 * Overlay, current in overlayHolder) and the chat session (null while there is none).
 */
public class ClientApp {

	/** Holds the overlay shown over the map; null while none is. */
	public final ScreenHandle overlayHolder = new ScreenHandle();

	public Session session;
}
