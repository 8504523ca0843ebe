package base;

import app.collect.ObjectList;

/**
 * The ids of the items to request, in the order the replies are matched up with them.
 */
public final class IdList {
	public final ObjectList items;

	public IdList(long capacity) {
		this.items = new ObjectList((int) capacity, true);
	}

	public void add(Object id) {
		items.add(id);
	}

	public Object get(int index) {
		return items.get(index);
	}
}
