package app.proto;

import app.collect.ObjectList;

/**
 * The entries that a sync reply brings, in order; header.count is how many there are.
 */
public final class ResultList {
	public final ObjectList header;

	public ResultList(ObjectList entries) {
		this.header = entries;
	}

	public final Object get(long index) {
		return header.get((int) index);
	}
}
