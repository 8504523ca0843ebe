package app.title;

/**
 * The title of an edited document: its text, compared by value, so that a view showing it is
 * redrawn only when the title really changed.
 */
public final class FlagInfo {
	public final String text;

	public FlagInfo(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	/** Whether other holds the same text; null is never the same. */
	public boolean sameAs(FlagInfo other) {
		if (other == null) {
			return false;
		}
		return this.text == null ? other.text == null : this.text.equals(other.text);
	}
}
