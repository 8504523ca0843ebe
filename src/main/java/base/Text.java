package base;

/**
 * A piece of text carried as data, such as the extra argument of a purchase.
 */
public final class Text {
	public final String value;

	public Text(String value) {
		this.value = value;
	}

	public String string() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
