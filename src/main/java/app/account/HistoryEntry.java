/*
 * A timestamped history record keyed by HistoryKey.
 */
package app.account;

import app.ids.SlotFactory;
import app.ids.Value;

public final class HistoryEntry implements SlotFactory, Comparable {

	public static final Border CODEC = new Border(8);

	public final HistoryKey key;
	public long timestamp;

	public HistoryEntry(HistoryKey key_) {
		key = key_;
	}

	@Override
	public final int compareTo(Object entry_) {
		final HistoryEntry other = (HistoryEntry) entry_;
		return key.compareTo(other.key);
	}

	@Override
	public final Value id() {
		return key;
	}

}
