/*
 * Maps long keys to objects and appends each key to order only on its first put, checked with
 * map.contains, so repeated puts overwrite the value without touching order.
 */
package app.collect;

public final class LongKeyCache implements Countable {
	public final LongKeyMap map;
	public final Buffer2 order;
	public LongKeyCache(int INSTANCES) {
		order = new Buffer2(INSTANCES);
		map = new LongKeyMap(INSTANCES, 0.75f);
	}
	@Override
	public final int getCount() { return order.size; }
	public final void put(long name, Object ret) { final LongKeyMap m = this.map; if(!m.contains(name)) { order.add(name); } m.set(name, ret); }
	@Override
	public final String toString() { return map.toString(); }
}
