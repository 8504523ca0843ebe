package app.values;

import app.io.RequestWriter;

/**
 * Key of a mod as the server knows it: its name. Written into requests with {@link #SERIALIZER}.
 */
public final class Key implements Comparable<Key> {

	public static final Serializer SERIALIZER = new Serializer();

	/** The mod's name. */
	public final String name;

	public Key(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Key other) {
		return this.name.compareTo(other.name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Key && ((Key) obj).name.equals(this.name);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Writes a key into a request: its name as a string.
	 */
	public static final class Serializer {

		public void write(RequestWriter writer, Key key) {
			writer.writeString(key.name);
		}
	}
}
