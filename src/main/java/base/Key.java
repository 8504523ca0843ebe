package base;

import java.util.HashMap;

/**
 * Key of a kind of game content (trait, epoch, genre, model, ...) given by its name in the data
 * files. Keys are interned: one instance per name, each with its own code, so they can be compared
 * by identity and looked up by code.
 */
public final class Key implements Comparable<Key> {

	/** All keys made so far, by name. */
	private static final HashMap<String, Key> keys = new HashMap<String, Key>();

	/** The name in the data files. */
	public final String name;

	/** Number of the key, unique among the keys of this run (in order of creation). */
	public final int code;

	private Key(String name, int code) {
		this.name = name;
		this.code = code;
	}

	/**
	 * The key for the given name, made on first use.
	 */
	public static Key of(String name) {
		synchronized (keys) {
			Key key = keys.get(name);
			if (key == null) {
				key = new Key(name, keys.size());
				keys.put(name, key);
			}
			return key;
		}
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
}
