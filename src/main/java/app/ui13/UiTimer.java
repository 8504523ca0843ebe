package app.ui13;

/**
 * The time that the user interface has run, in milliseconds: the display sets it at the start of
 * each frame.
 */
public final class UiTimer {

	/** Milliseconds since the display's first frame. */
	public long elapsed;
}
