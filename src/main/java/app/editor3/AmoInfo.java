package app.editor3;

/**
 * The timing line of a running match's HUD: the play state whose session clock it shows, and the
 * last shown milliseconds with their text, so that the text is rebuilt only when the value changes.
 */
public final class AmoInfo {
	/** The play state being timed. */
	public final Object state;
	public int cachedMillis = Integer.MIN_VALUE;
	public Object cachedText;

	public AmoInfo(Object state) {
		this.state = state;
	}
}
