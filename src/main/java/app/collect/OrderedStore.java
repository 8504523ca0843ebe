/*
 * Keeps keys in insertion order in a list beside a key-to-value group, so entries can be read by
 * position or by key. put appends a key only the first time it is seen and always stores the
 * value. remove drops the key from both structures, and the class also serves as a comparator that
 * orders keys by their values.
 */
package app.collect;

import app.account.UserId;

import java.util.Arrays;
import java.util.Comparator;

public final class OrderedStore<K, V> implements Countable, Comparator{

    public final ObjectList<K> list;
    public final NodeGroup<V> order;

    public final void put(Object key, Object value) {
        NodeGroup group = this.order;
        if (!group.contains(key)) {
            this.list.add(key);
        }
        group.put(key, value);
    }

    /** Adds a key with no value yet at the end; a key already held keeps its place and value. */
    public final void add(Object key) {
        if (!this.order.contains(key)) {
            this.put(key, null);
        }
    }

    public OrderedStore(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    public OrderedStore(int initialCapacity, float loadFactor) {
        this.order = new NodeGroup(initialCapacity, loadFactor);
        this.list = new ObjectList(initialCapacity, true);
    }

    public final Object get(int index) {
        return this.list.get(index);
    }

    public final void clear() {
        this.list.clear();
        this.order.clear();
    }

    /**
     * Both structures must be updated together so the list and the group keep the same keys.
     */
    public final void remove(Object key) {
        this.list.erase(key, false);
        this.order.remove(key);
    }

    public final V getValue(int index) {
        Object key = this.list.get(index);
        return this.order.get(key);
    }

    public final void removeAt(int index) {
        this.remove(this.list.get(index));
    }

    @Override
    public final int getCount() {
        return this.list.size;
    }

    public final boolean isNotEmpty() {
        return this.list.size > 0;
    }

    /**
     * Sorts the keys by their own natural order, not by compare, so the key type must be
     * Comparable.
     */
    public final void sort() {
        ObjectList objectList = this.list;
        Arrays.sort(objectList.items, 0, objectList.size);
    }

    public final Object getFor(UserId userId) {
        return this.order.get(userId);
    }

    /**
     * Orders two keys by their stored values: a key whose value is null sorts after one with a
     * value, two null values tie, and otherwise the values' compareTo decides.
     */
    @Override
    public final int compare(Object object, Object t1) {
        NodeGroup nodeGroup = this.order;
        Object object2 = nodeGroup.get(object);
        Object object3 = nodeGroup.get(t1);
        return object2 == null ? (object3 == null ? 0 : 1) : (object3 == null ? -1 : ((Comparable)object2).compareTo(object3));
    }

    public final int indexOf(Object obj) {
        return this.list.search(obj, false);
    }

    @Override
    public final String toString() {
        return this.order.toString();
    }

    public OrderedStore() {
        this.order = new NodeGroup();
        this.list = new ObjectList();
    }
}
