package app.settings;

import app.collect.ObjectList;

/**
 * The entries chosen in a filter group, in the order they were chosen.
 */
public final class SelectionList {

	private final ObjectList entries;

	public SelectionList(ObjectList entries) {
		this.entries = entries;
	}

	public int size() {
		return this.entries.size;
	}

	public Object get(int index) {
		return this.entries.get(index);
	}
}
