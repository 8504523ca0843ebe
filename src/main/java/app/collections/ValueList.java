package app.collections;

import app.collect.ObjectList;

/**
 * A growable list of values, such as the units added to or removed from a mission.
 */
public class ValueList extends ObjectList {
	public ValueList(int capacity) {
		super(capacity);
	}
}
