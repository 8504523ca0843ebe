package app.found;

import app.collect.ObjectList;

/**
 * The units that a search of the map found, in the order the search met them.
 */
public final class Results extends ObjectList {

	public Results(int capacity) {
		super(capacity, true);
	}
}
