package collections;

import app.collect.ObjectList;

/**
 * A list of entries that a page lays out, in order.
 */
public class Bucket extends ObjectList {
	public Bucket(int capacity) {
		super(capacity);
	}
}
