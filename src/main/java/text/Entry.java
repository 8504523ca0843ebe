package text;

/**
 * One entry of a catalog or holder: a key and the value that it stands for. Shown as its value.
 */
public class Entry {
	public final Object key;
	public Object value;

	public Entry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
