/*
 * Insertion-ordered set: the list holds elements in first-added order and the hash index answers
 * membership, and every mutator updates both so they stay in step.
 */
package app.collect;

public final class ObjectSet implements Countable {
	public final ObjectList list;
	public final ObjectHashSet index;
	public static ObjectSet fromArray(Object[] As) {
		ObjectSet set = new ObjectSet(As.length);
		for (Object o : As) { set.addIfAbsent(o); }
		return set;
	}
	public ObjectSet(int capacity) { this(capacity, 0.75f); }
	public ObjectSet(int capacity, float loadFactor) {
		index = new ObjectHashSet(capacity, loadFactor);
		list = new ObjectList(capacity, true);
	}
	/**
	 * Reads the element before removing it so the same object can then be dropped from the index.
	 */
	public final void removeAt(int i) { final Object l = list.get(i); list.removeAt(i); index.remove(l); }
	public final void remove(Object o) { list.removeValue(o, false); index.remove(o); }
	public final void clear() { list.clear(); index.clear(); }
	public final Object get(int i) { return list.get(i); }
	public final boolean contains(Object record) { return index.contains(record);}
	public final boolean isNotEmpty() { return list.size > 0; }
	@Override
	public final int getCount() { return list.size; }
	/**
	 * The list only grows when index.add reports true, so duplicates never enter it; add and
	 * fromArray both go through here.
	 */
	public final void addIfAbsent(Object record) { if (index.add(record)) list.add(record); }
	public final void add(Object record) { addIfAbsent(record); }
	public final void addAll(ObjectSet set) { for (int i = 0; i < set.list.size; i++) { addIfAbsent(set.list.get(i)); } }
	@Override
	public final String toString() { return list.toString(); }
}
