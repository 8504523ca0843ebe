package app.collections;

import app.collect.IntArray;

/**
 * A growable list of ids (ints), such as the ids of the units added to or removed from a mission.
 */
public class IndexList extends IntArray {
	public IndexList(int capacity) {
		super(capacity);
	}
}
