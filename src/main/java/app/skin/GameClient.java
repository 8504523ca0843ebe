package app.skin;

import app.render3.ContainerHandler;

/**
 * The running game's skin as the diagnostics hold it (Diagnostics.currentGame): it creates the
 * handlers that bound views are drawn with.
 */
public interface GameClient {

	ContainerHandler createContainerHandler();

	/**
	 * Same as createContainerHandler: a new handler, as each bound view needs its own.
	 */
	default ContainerHandler createHandler() {
		return createContainerHandler();
	}
}
