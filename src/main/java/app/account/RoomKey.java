/*
 * Comparable wrapper that serves as the key of a Session record.
 */
package app.account;

import util.compare.AbstractComparableWrapper;

public final class RoomKey extends AbstractComparableWrapper {

	public static final Border CODEC = new Border(6);

	public RoomKey(Comparable suid_) {
		super(suid_);
	}

}
