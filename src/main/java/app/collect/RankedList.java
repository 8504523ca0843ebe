/*
 * Keeps a count per record, with the list holding records in first-seen order and the CountMap
 * holding their counts; records never set read as count 0. As a Comparator it orders records by
 * ascending count.
 */
package app.collect;

import java.util.Comparator;

public final class RankedList implements Countable, Comparator {
	public final ObjectList list;
	public final CountMap index;
	public RankedList(int capacity) {
		list = new ObjectList(capacity, true);
		index = new CountMap(capacity, 0.75f);
	}
	@Override
	public final int getCount() { return list.size; }
	public final void clear() {
		list.clear();
		index.clear();
	}
	public final void increment(Object record) { addCount(1, record); }
	/**
	 * Absent records start from 0, so addCount(3, r) on a new r stores 3 and appends r to the
	 * list.
	 */
	public final void addCount(int count, Object record) { int v = rankOf(record); setCount(record, v + count); }
	
	public final void remove(Object o) { list.removeValue(o, false); index.remove(o); }
	public final void removeAt(int i) { remove(list.get(i)); }
	
	public final int rankOf(Object record) { return index.countOf(record, 0); }
	public final int rankAt(int i) { final Object o = list.get(i); return index.countOf(o, 0);}
	public final boolean contains(Object record) { return index.contains(record);}
	public final void setCount(Object record, int ranking) {
		final ObjectList list = this.list; final CountMap index = this.index;
		// Checks the index before writing so a record is appended to the list only once.
		if(!index.contains(record)) { list.add(record); }
		index.set(record, ranking);
	}
	@Override
	public final String toString() { return index.toString(); }
	
	@Override
	public final int compare(Object o1, Object o2) {
		final CountMap index = this.index;
		int l = index.countOf(o1, 0);
		int r = index.countOf(o2, 0);
		if (l < r) {
			return -1;
		} else if (l > r) {
			return 1;
		}
		return 0;
	}

}
