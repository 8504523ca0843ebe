/*
 * Keeps the state of one topic, keyed by its KindKey, with a store of subscriber handles keyed by
 * user id, and builds or updates that state from Update records. fromUpdate creates a snapshot and
 * then runs applyUpdate. applyUpdate rejects an update for another kind key, adds or removes a
 * subscriber, and copies the parent key and archived flag. compareTo orders snapshots by parent
 * and then by id.
 */
package topic;

import app.ids.SlotFactory;

import app.ids.Value;

import app.collect.OrderedStore;

import app.account.UserId;

import app.error2.ArenaException;

public final class Snapshot implements SlotFactory, Comparable {
	public final KindKey id;
	public String topicTitle;
	public String topicName;
	public long version;
	public SortKey previous;
	public SortKey parent;
	public boolean archived;
	public boolean pinned;
	public OrderedStore subscribers;

	public Snapshot(KindKey id) {
		this.id = id;
	}

	@Override
	public final Value id() {
		return this.id;
	}

	public static Snapshot fromUpdate(Update update) {
		PairKey pairKey = update.id;
		KindKey kindKey = pairKey.getFirst();
		Snapshot snapshot = new Snapshot(kindKey);
		pairKey.getSecond();
		// The store starts at size 2 when one content user is seeded, and at 16 otherwise.
		snapshot.subscribers = new OrderedStore(update.content != null ? 2 : 16);
		if (update.content != null) {
			UserId content = update.content;
			Handle handle = new Handle(content);
			snapshot.subscribers.put(content, handle);
		}
		snapshot.applyUpdate(update);
		return snapshot;
	}

	public final void applyUpdate(Update update) {
		PairKey pair = update.id;
		KindKey kind = pair.getFirst();
		if (!this.id.equals(kind)) {
			throw new ArenaException("State does not match.", 0);
		}
		// Only updates without content change the subscriber set: a non-null attachment adds or
		// keeps the user, reusing its existing handle, and a null attachment removes it.
		if (update.content == null) {
			if (update.attachment != null) {
				OrderedStore store = this.subscribers;
				UserId userId = pair.getSecond();
				Handle handle = (Handle) store.order.get(userId);
				if (handle == null) {
					handle = new Handle(pair.getSecond());
				}
				UserId userId2 = pair.getSecond();
				this.subscribers.put(userId2, handle);
			} else {
				this.subscribers.remove(pair.getSecond());
			}
		}
		// Parent and archived are overwritten on every matching update, even when the subscriber
		// set is unchanged.
		this.parent = update.change;
		this.archived = update.flag;
	}

	// Snapshots with a parent sort first, then by parent, then by id; the order is reversed
	@Override
	public final int compareTo(Object other) {
		Snapshot snapshot = (Snapshot) other;
		if (snapshot != null) {
			SortKey parent = this.parent;
			SortKey parent2 = snapshot.parent;
			KindKey id1 = this.id;
			KindKey id2 = snapshot.id;
			// Example: if this snapshot has a parent and the other has none, -1 puts this one
			// first; equal parents fall back to the reversed id order.
			if (parent2 == null) {
				if (parent == null) {
					return -id1.compareTo(id2);
				}
				return -1;
			} else if (parent == null) {
				return 1;
			} else {
				if (parent.equals(parent2)) {
					return -id1.compareTo(id2);
				}
				return -parent.compareTo(parent2);
			}
		}
		// This snapshot sorts before a null other.
		return (-1);
	}

	@Override
	public final String toString() {
		return this.topicName + ": " + this.topicTitle;
	}
}
