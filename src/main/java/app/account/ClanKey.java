/*
 * Comparable wrapper that serves as the key of a ClanDetails record.
 */
package app.account;

import util.compare.AbstractComparableWrapper;

public final class ClanKey extends AbstractComparableWrapper {

	public static final Border CODEC = new Border(3);

	public ClanKey(Comparable suid_) {
		super(suid_);
	}

}
