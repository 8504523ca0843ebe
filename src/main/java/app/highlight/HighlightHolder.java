package app.highlight;

/**
 * Holds what a highlight points at: the target whose entry is shown highlighted, or null when
 * nothing is to be highlighted.
 */
public class HighlightHolder {
	/** The highlighted object, or null. */
	public Object target;

	public HighlightHolder(Object target) {
		this.target = target;
	}
}
