/*
 * Comparable wrapper that serves as the key of a HistoryEntry.
 */
package app.account;

import util.compare.AbstractComparableWrapper;

public final class HistoryKey extends AbstractComparableWrapper {

	public static final Border CODEC = new Border(9);

	public HistoryKey(Comparable suid_) {
		super(suid_);
	}

}
