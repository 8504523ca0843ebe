/*
 * Works in one of two modes fixed by the constructor. Mode 0 keeps entries in first-put order in a
 * list beside a key-to-entry group, so each key appears once. Mode 1 holds two TripleStores and
 * only serves as a comparator of pairs. The fields change type with the mode, so getItem, put,
 * remove and getCount assume the mode 0 list and group.
 */
package app.collect;

import app.ids.ValueHolder;

import util.compare.FieldMarker;
import util.pairs.Pair;
import util.pairs.TripleStore;

import java.util.Comparator;

public final class ScoredList implements Comparator, Countable{

    public final Object secondary;
    public final Object primary;
    public int mode;

    public ValueHolder getItem(int index) {
        return (ValueHolder) ((ObjectList)this.primary).get(index);
    }

    public void put(FieldMarker opt) {
        Object key = opt.getValue();
        // A key is added to the list only the first time it is seen. Putting it again replaces the
        // value in the map and in the list, at its original list position.
        if (!((NodeGroup)this.secondary).contains(key)) {
            ((ObjectList)this.primary).add(opt);
        } else {
            ObjectList list = (ObjectList)this.primary;
            // The position comes from searching the list for the entry the group currently holds
            // under the key.
            list.set(list.indexOf(((NodeGroup)this.secondary).get(key), true), opt);
        }
        ((NodeGroup)this.secondary).put(key, opt);
    }

    /** Removes the entry under the key of opt from the map and the list; mode 0 only. */
    public void remove(FieldMarker opt) {
        // The list is left untouched when the group's remove returns null.
        Object removed = ((NodeGroup)this.secondary).remove(opt.getValue());
        if (removed != null) {
            ((ObjectList)this.primary).removeValue(removed, false);
        }
    }

    @Override
    public final int compare(Object object, Object t1) {
        switch (this.mode) {
            case 0: {
                ValueHolder left = (ValueHolder)object;
                ValueHolder right = (ValueHolder)t1;
                // Entries compare by their own compareTo, with null after non-null and two nulls
                // equal.
                return left == null ? (right == null ? 0 : 1) : (right == null ? -1 : ((Comparable)left).compareTo(right));
            }
            default: {
                int leftRank;
                int rightRank;
                Pair left = (Pair)object;
                Pair right = (Pair)t1;
                // order by the first element's position, then by the second's
                leftRank = ((TripleStore)this.primary).first.search(left.first, false);
                if (leftRank < (rightRank = ((TripleStore)this.primary).first.search(right.first, false))) {
                    return -1;
                }
                if (leftRank > rightRank) {
                    return 1;
                }
                // Each position comes from search on a store's first member. Pairs tied on the
                // first element fall through to the second element's position in the secondary
                // store, and equal positions on both give 0.
                leftRank = ((TripleStore)this.secondary).first.search(left.second, false);
                if (leftRank < (rightRank = ((TripleStore)this.secondary).first.search(right.second, false))) {
                    return -1;
                }
                return leftRank > rightRank ? 1 : 0;
            }
        }
    }

    public ScoredList(int capacity) {
        this(capacity, 0.75f);
    }

    public ScoredList(TripleStore tripleStore, TripleStore tripleStore2) {
        this.mode = 1;
        this.primary = tripleStore;
        this.secondary = tripleStore2;
    }

    /**
     * Mode 0 storage; the one-argument constructor passes a load factor of 0.75.
     */
    public ScoredList(int capacity, float loadFactor) {
        this.mode = 0;
        this.secondary = new NodeGroup(capacity, loadFactor);
        this.primary = new ObjectList(capacity, true);
    }

    @Override
    public final int getCount() {
        return ((ObjectList)this.primary).size;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0: {
                return ((NodeGroup)this.secondary).toString();
            }
        }
        return super.toString();
    }
}
