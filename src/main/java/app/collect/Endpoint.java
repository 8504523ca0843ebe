package app.collect;

import com.badlogic.gdx.utils.IntSet;

/**
 * Set of int keys (libGDX's IntSet): add reports whether the key was new, and size counts the
 * distinct keys.
 */
public final class Endpoint extends IntSet {

	public Endpoint(int initialCapacity) {
		super(initialCapacity);
	}

	public Endpoint(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}
}
