package app.render;

import app.state.Disposable;

/**
 * A handle on a graphic that rendering holds on to: when the app shuts down it disposes the
 * graphic of every registered handle and clears it.
 */
public final class RenderHandle {
	/** The graphic; null once it has been disposed. */
	public Disposable graphic;

	public RenderHandle(Disposable graphic) {
		this.graphic = graphic;
	}
}
