package app.model;

import app.collect.ObjectList;
import app.collect.OrderedStore;

/**
 * A model as it is written out: its entries, the links between them and its records by key, each
 * kept in order so that a writer can refer to one by its index.
 */
public final class Snapshot {
	public final ObjectList entries = new ObjectList();
	public final ObjectList links = new ObjectList();
	public final OrderedStore records = new OrderedStore();

	public int getEntryCount() {
		return entries.size;
	}

	public Object getEntry(int index) {
		return entries.get(index);
	}

	public int getLinkCount() {
		return links.size;
	}

	public Object getLink(int index) {
		return links.get(index);
	}

	/** The record at the given place in the order of the records' keys. */
	public Object getRecord(int index) {
		return records.getValue(index);
	}
}
