package app.title;

/**
 * The title of an edited document: its text, compared by value, so that a view showing it is
 * redrawn only when the title really changed.
 */
public final class FlagInfo implements Comparable<FlagInfo> {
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

	/** Orders titles by their text; a null text comes first. */
	@Override
	public int compareTo(FlagInfo other) {
		if (this.text == null) {
			return other.text == null ? 0 : -1;
		}
		return other.text == null ? 1 : this.text.compareTo(other.text);
	}
}
