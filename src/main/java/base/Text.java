package base;

/**
 * A piece of text carried as data, such as the extra argument of a purchase; as a ref's value it
 * orders by its text.
 */
public final class Text implements Comparable<Text> {
	public final String value;

	public Text(String value) {
		this.value = value;
	}

	public String string() {
		return value;
	}

	@Override
	public int compareTo(Text other) {
		return value.compareTo(other.value);
	}

	@Override
	public String toString() {
		return value;
	}
}
